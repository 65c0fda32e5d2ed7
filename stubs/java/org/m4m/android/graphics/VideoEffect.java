// Stand-in for Intel Media for Mobile's android.graphics.VideoEffect: the base of GL frame effects. start()
// builds the program from the effect's fragment shader; applyEffect draws the input texture through it,
// rotated by the angle, after the subclass has set its own uniforms in addEffectSpecific().
package org.m4m.android.graphics;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;

import org.m4m.IVideoEffect;
import org.m4m.domain.FileSegment;
import org.m4m.domain.Resolution;
import org.m4m.domain.graphics.IEglUtil;
import org.m4m.domain.graphics.Program;
import org.m4m.domain.graphics.TextureRenderer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class VideoEffect implements IVideoEffect {

    // x, y, z, u, v of a full-viewport quad drawn as a triangle strip.
    private static final float[] QUAD = {
            -1f, -1f, 0f, 0f, 0f,
            1f, -1f, 0f, 1f, 0f,
            -1f, 1f, 0f, 0f, 1f,
            1f, 1f, 0f, 1f, 1f,
    };

    protected final IEglUtil eglUtil;
    protected float[] mvpMatrix = new float[16];
    protected Program eglProgram;
    protected ShaderProgram shaderProgram;
    protected Resolution inputResolution = new Resolution(0, 0);

    private final FloatBuffer quad;
    private String fragmentShader;
    private int angle;
    private TextureRenderer.FillMode fillMode = TextureRenderer.FillMode.PreserveAspectFit;
    private FileSegment segment = new FileSegment(0, 0);

    public VideoEffect(int angle, IEglUtil eglUtil) {
        this.angle = angle;
        this.eglUtil = eglUtil;
        quad = ByteBuffer.allocateDirect(QUAD.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        quad.put(QUAD).position(0);
    }

    protected void setFragmentShader(String fragmentShader) {
        this.fragmentShader = fragmentShader;
    }

    /** Sets the effect's own uniforms; called with the program in use, right before drawing. */
    protected void addEffectSpecific() {
    }

    @Override
    public void start() {
        eglProgram = eglUtil.createProgram(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, fragmentShader);
        shaderProgram = new ShaderProgram(eglProgram.programHandle);
    }

    /**
     * This stub draws the frame filling the whole viewport and never uses the fill mode or input
     * resolution set on the effect, unlike Intel Media for Mobile, whose VideoEffect hands them to
     * the EGL utility to fit the frame.
     */
    @Override
    public void applyEffect(int inputTextureId, long timeProgress, float[] transformMatrix) {
        GLES20.glUseProgram(eglProgram.programHandle);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, inputTextureId);

        quad.position(0);
        GLES20.glVertexAttribPointer(eglProgram.positionHandle, 3, GLES20.GL_FLOAT, false, 20, quad);
        GLES20.glEnableVertexAttribArray(eglProgram.positionHandle);
        quad.position(3);
        GLES20.glVertexAttribPointer(eglProgram.textureHandle, 2, GLES20.GL_FLOAT, false, 20, quad);
        GLES20.glEnableVertexAttribArray(eglProgram.textureHandle);

        Matrix.setIdentityM(mvpMatrix, 0);
        Matrix.rotateM(mvpMatrix, 0, -angle, 0f, 0f, 1f);
        GLES20.glUniformMatrix4fv(eglProgram.mvpMatrixHandle, 1, false, mvpMatrix, 0);
        GLES20.glUniformMatrix4fv(eglProgram.stMatrixHandle, 1, false, transformMatrix, 0);

        addEffectSpecific();

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
    }

    @Override
    public void setInputResolution(Resolution resolution) {
        inputResolution = resolution;
    }

    @Override
    public int getAngle() {
        return angle;
    }

    @Override
    public void setAngle(int degrees) {
        angle = degrees;
    }

    @Override
    public TextureRenderer.FillMode getFillMode() {
        return fillMode;
    }

    @Override
    public void setFillMode(TextureRenderer.FillMode fillMode) {
        this.fillMode = fillMode;
    }

    @Override
    public void setSegment(FileSegment segment) {
        this.segment = segment;
    }

    @Override
    public FileSegment getSegment() {
        return segment;
    }
}
