// Stand-in for Intel Media for Mobile's domain.graphics.TextureRenderer: draws an external (camera/decoder)
// or 2D texture to the current surface, fitted by its fill mode.
package org.m4m.domain.graphics;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;

import org.m4m.android.SurfaceTextureWrapper;

public class TextureRenderer {

    public enum FillMode {
        PreserveSize,
        PreserveAspectFit,
        PreserveAspectCrop
    }

    private final IEglUtil eglUtil;
    private final float[] identity = new float[16];
    private final float[] mvp = new float[16];
    private Program programOES;
    private Program program2D;
    private int inputWidth;
    private int inputHeight;

    public TextureRenderer(IEglUtil eglUtil) {
        this.eglUtil = eglUtil;
        Matrix.setIdentityM(identity, 0);
    }

    public void surfaceCreated() {
        programOES = eglUtil.createProgram(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, null);
        program2D = eglUtil.createProgram(GLES20.GL_TEXTURE_2D, null);
    }

    public void setInputSize(int width, int height) {
        inputWidth = width;
        inputHeight = height;
    }

    /**
     * This stub ignores the surfaceTexture argument and always passes the identity matrix as the
     * texture transform. Intel Media for Mobile's renderer reads the SurfaceTexture's own
     * transform matrix for each frame, so any crop or flip the producer sets is lost here.
     */
    public void drawFrameOES(SurfaceTextureWrapper surfaceTexture, int textureId, int angle, FillMode fillMode) {
        eglUtil.drawQuad(programOES, GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId, fitMatrix(angle, fillMode), identity);
    }

    public void drawFrame2D(float[] transformMatrix, int textureId, int angle, FillMode fillMode) {
        eglUtil.drawQuad(program2D, GLES20.GL_TEXTURE_2D, textureId, fitMatrix(angle, fillMode), transformMatrix);
    }

    /** Rotates by the angle and scales the quad so the input keeps its aspect in the viewport. */
    private float[] fitMatrix(int angle, FillMode fillMode) {
        Matrix.setIdentityM(mvp, 0);
        Matrix.rotateM(mvp, 0, angle, 0f, 0f, 1f);
        int[] viewport = new int[4];
        GLES20.glGetIntegerv(GLES20.GL_VIEWPORT, viewport, 0);
        if (fillMode == FillMode.PreserveSize || inputWidth <= 0 || inputHeight <= 0
                || viewport[2] <= 0 || viewport[3] <= 0) {
            return mvp;
        }
        float inputAspect = (angle % 180 == 0 ? inputWidth / (float) inputHeight : inputHeight / (float) inputWidth);
        float outputAspect = viewport[2] / (float) viewport[3];
        float scaleX = 1f;
        float scaleY = 1f;
        boolean wider = inputAspect > outputAspect;
        if (fillMode == FillMode.PreserveAspectFit ? wider : !wider) {
            scaleY = outputAspect / inputAspect;
        } else {
            scaleX = inputAspect / outputAspect;
        }
        Matrix.scaleM(mvp, 0, scaleX, scaleY, 1f);
        return mvp;
    }
}
