/*
 * Turns the camera image black and white. The shader sums the red, green and blue channels,
 * divides by INTENSITY, writes that value to all three channels and keeps alpha. start() resolves
 * the uniform location and addEffectSpecific uploads the divisor on every draw.
 */
package com.syteno.android.alive.studio.core.effect;

import android.opengl.GLES20;

import org.m4m.android.graphics.VideoEffect;
import org.m4m.domain.graphics.IEglUtil;

/**
 * This videoEffect change video to black and white.
 */
public class GrayScaleEffect extends VideoEffect {

    /**
     * Dividing the channel sum by 3.0 gives the plain mean. For example, (0.9, 0.6, 0.3) becomes
     * 0.6. A smaller value brightens the result, and values at 1.0 and above are clamped on
     * output.
     */
    public static final float INTENSITY = 3.0f;

    private int intensityLocation;

    public GrayScaleEffect(int cameraAngle, IEglUtil eglUtil) {
        super(cameraAngle, eglUtil);

        setFragmentShader(getFragmentShader());
    }

    @Override
    protected void addEffectSpecific() {
        GLES20.glUniform1f(intensityLocation, INTENSITY);
    }

    @Override
    public void start() {
        super.start();

        // Resolved after super.start(), and the name must match the uniform declared in
        // getFragmentShader.
        intensityLocation = shaderProgram.getAttributeLocation("intensity");
    }

    public static String getFragmentShader() {
        return "#extension GL_OES_EGL_image_external : require\n" +
                "precision mediump float;\n" +
                "varying vec2 vTextureCoord;\n" +
                "uniform samplerExternalOES sTexture;\n" +
                "uniform mediump float intensity;\n" +
                "void main() {\n" +
                "  vec4 color = texture2D(sTexture, vTextureCoord);\n" +
                "  float colorR = (color.r + color.g + color.b) / intensity;\n" +
                "  float colorG = (color.r + color.g + color.b) / intensity;\n" +
                "  float colorB = (color.r + color.g + color.b) / intensity;\n" +
                "  gl_FragColor = vec4(colorR, colorG, colorB, color.a);\n" +
                "}\n";
    }
}
