package com.syteno.android.alive.studio.core.effect;

import android.opengl.GLES20;
import android.opengl.Matrix;

import org.m4m.android.graphics.VideoEffect;
import org.m4m.domain.graphics.IEglUtil;

/**
 * Crops camera frames to their centre square: the frame, turned by the camera angle, is scaled
 * along its longer side so that its shorter side fills the square output.
 */
public class SquareCropEffect extends VideoEffect {

    private final float scale;
    private final float rotationAngle;

    public SquareCropEffect(int cameraAngle, IEglUtil eglUtil, int previewWidth, int previewHeight) {
        super(cameraAngle, eglUtil);
        scale = (float) Math.max(previewWidth, previewHeight) / Math.min(previewWidth, previewHeight);
        rotationAngle = -cameraAngle;
    }

    @Override
    protected void addEffectSpecific() {
        Matrix.setIdentityM(mvpMatrix, 0);
        Matrix.rotateM(mvpMatrix, 0, rotationAngle, 0f, 0f, 1f);
        // Before the turn the frame's long side is x.
        Matrix.scaleM(mvpMatrix, 0, scale, 1f, 1f);
        GLES20.glUniformMatrix4fv(eglProgram.mvpMatrixHandle, 1, false, mvpMatrix, 0);
    }
}
