/*
 * Positions the video quad with its own model-view-projection matrix, rotating it by the camera
 * angle and stretching one axis. The orientation and scale factor are fixed in the constructor.
 * addEffectSpecific rebuilds the matrices from them on every draw and uploads the result to the
 * program.
 */
package com.syteno.android.alive.studio.core.effect;

import android.opengl.GLES20;
import android.opengl.Matrix;

import org.m4m.android.graphics.VideoEffect;
import org.m4m.domain.graphics.IEglUtil;

import timber.log.Timber;

/**
 * This videoEffect change position size of video by result video box.
 */
public class CenterCropEffect extends VideoEffect {

    private float[] viewMatrix = new float[16];
    private float[] projectionMatrix = new float[16];

    private float scaleY;
    private boolean portrait;
    private float rotationAngle;

    public CenterCropEffect(int cameraAngle,
                            IEglUtil eglUtil,
                            float videoWidth,
                            float videoHeight) {
        super(cameraAngle, eglUtil);

        // Only 90 and 270 count as portrait. Every other angle is treated as landscape.
        if (cameraAngle == 90 || cameraAngle == 270) {
            portrait = true;
        }
        else{
            portrait = false;
        }
        rotationAngle = -cameraAngle;

        if (!portrait) {
            // Compares the video size with a 1280x720 frame. A 1280x720 landscape video gives 1,
            // while a 720x720 one gives (1280/720)/1 ≈ 1.78.
            scaleY = 1280 / videoWidth / (720 / videoHeight);
        }
        else{
            scaleY = 1280 / videoHeight / (720 / videoWidth);
        }

        Timber.d("isPortrait %s, videoWidth %s, videoHeight %s, scaleY %s", portrait, videoWidth, videoHeight, scaleY);
    }

    @Override
    protected void addEffectSpecific() {
        // The eye sits at z=3 and the near plane is just under 3. So a point on the z=0 quad maps
        // to about the same x and y in clip space, and the ±1 quad fills the viewport.
        Matrix.frustumM(projectionMatrix, 0, -1, 1, -1, 1, 2.99999f, 7);
        // The rotation is applied about the view axis, undoing the camera angle.
        Matrix.rotateM(projectionMatrix, 0, rotationAngle, 0f, 0f, 1f);

        Matrix.setLookAtM(viewMatrix, 0, 0f, 0f, 3f, 0f, 0f, 0f, 0f, 1f, 0f);

        if (!portrait) {
            // Landscape stretches y. Portrait stretches x, because the rotation has swapped the
            // axes.
            Matrix.scaleM(viewMatrix, 0, 1f, scaleY, 1f);
        }
        else{
            Matrix.scaleM(viewMatrix, 0, scaleY, 1f, 1f);
        }
        Matrix.multiplyMM(mvpMatrix, 0, projectionMatrix, 0, viewMatrix, 0);
        GLES20.glUniformMatrix4fv(eglProgram.mvpMatrixHandle, 1, false, mvpMatrix, 0);
    }
}
