/*
 * Outlines edges in the camera image. The fragment shader measures how fast luminance changes
 * around each pixel with a 3x3 Sobel kernel and turns that into a gray edge value. It then adjusts
 * that value's brightness, saturation and contrast and blends it with the original colour. The
 * constructor installs this shader. start() resolves the locations of the named parameters, and
 * addEffectSpecific uploads the fixed constants on every draw.
 */
package com.syteno.android.alive.studio.core.effect;

import android.opengl.GLES20;

import org.m4m.android.graphics.VideoEffect;
import org.m4m.domain.graphics.IEglUtil;

/**
 * This filter calculates edges of objects in a scene.
 */
public class CartoonEffect extends VideoEffect {

    /**
     * Blend weight for the final mix, so the output is half original colour and half edge image.
     */
    public static final float INTENSITY = 0.5f;
    public static final float INTENSITY_BRIGHT = 0.5f;
    /**
     * With an average level of 0.5, contrast maps c to 0.5 + 3.5 * (c - 0.5). For example, 0.3
     * becomes -0.2 and 0.9 becomes 1.9, which pushes tones toward black or white.
     */
    public static final float INTENSITY_CONTRAST= 3.5f;
    public static final float INTENSITY_SATURATION = 1.0f;
    /**
     * The shader steps 1/1280 across and 1/720 down for neighbour samples. These match one texel
     * only for a 1280x720 texture.
     */
    public static final float INTENSITY_IMAGE_WIDTH = 1280;
    public static final float INTENSITY_IMAGE_HEIGHT = 720;

    private int intensityLocation;
    private int imageWidthFactorLocation;
    private int imageHeightFactorLocation;
    private int brightFactorLocation;
    private int saturationFactorLocation;
    private int contrastFactorLocation;

    public CartoonEffect(int cameraAngle, IEglUtil eglUtil) {
        super(cameraAngle, eglUtil);

        // Replaces the base class fragment shader with the edge shader below.
        setFragmentShader(getFragmentShader());
    }

    @Override
    protected void addEffectSpecific() {
        // Sent on every draw. Each location must already be resolved by start().
        GLES20.glUniform1f(intensityLocation, INTENSITY);
        GLES20.glUniform1f(imageWidthFactorLocation, INTENSITY_IMAGE_WIDTH);
        GLES20.glUniform1f(imageHeightFactorLocation, INTENSITY_IMAGE_HEIGHT);
        GLES20.glUniform1f(brightFactorLocation, INTENSITY_BRIGHT);
        GLES20.glUniform1f(saturationFactorLocation, INTENSITY_SATURATION);
        GLES20.glUniform1f(contrastFactorLocation, INTENSITY_CONTRAST);
    }

    @Override
    public void start() {
        super.start();

        // Resolved after super.start(). Each name must match a uniform declared in
        // getFragmentShader.
        intensityLocation = shaderProgram.getAttributeLocation("intensity");
        imageWidthFactorLocation = shaderProgram.getAttributeLocation("imageWidthFactor");
        imageHeightFactorLocation = shaderProgram.getAttributeLocation("imageHeightFactor");
        brightFactorLocation = shaderProgram.getAttributeLocation("brightFactor");
        saturationFactorLocation = shaderProgram.getAttributeLocation("saturationFactor");
        contrastFactorLocation = shaderProgram.getAttributeLocation("contrastFactor");
    }

    /**
     * h and v are the horizontal and vertical Sobel sums of luminance over the eight neighbours,
     * and mag = 1 - length(h, v) is near 1 in flat areas and drops toward 0 at strong edges.
     * LumCoeff adds up to 1.0, so a gray value g keeps luminance g.
     */
    public static String getFragmentShader() {
        // A flat area gives mag 1. Brightness 0.5 turns it into 0.5, saturation leaves 0.5, and
        // contrast keeps 0.5, giving mid gray. A strong edge with length of at least 1 gives mag 0
        // or less, which becomes 0.5 - 1.75 = -1.25 after contrast. That is black once the output
        // is clamped. The result is then mixed 50/50 with the original.
        return "#extension GL_OES_EGL_image_external : require\n" +
                "precision mediump float;\n" +
                "varying vec2 vTextureCoord;\n" +
                "uniform samplerExternalOES sTexture;\n" +
                "uniform mediump float intensity;\n" +
                "uniform mediump float imageWidthFactor;\n" +
                "uniform mediump float imageHeightFactor;\n" +
                "uniform mediump float brightFactor;\n" +
                "uniform mediump float contrastFactor;\n" +
                "uniform mediump float saturationFactor;\n" +
                "const mediump vec3 LumCoeff = vec3(0.2125, 0.7154, 0.0721);\n" +
                "\n// For all settings: 1.0 = 100% 0.5=50% 1.5 = 150%\n" +
                "vec3 ContrastSaturationBrightness(vec3 color, float brt, float sat, float con) {\n" +
                "   // Increase or decrease theese values to adjust r, g and b color channels seperately\n" +
                "   const float AvgLumR = 0.5;\n" +
                "   const float AvgLumG = 0.5;\n" +
                "   const float AvgLumB = 0.5;\n" +
                "\n" +
                "   vec3 AvgLumin = vec3(AvgLumR, AvgLumG, AvgLumB);\n" +
                "   vec3 brtColor = color * brt;\n" +
                "   vec3 intensity = vec3(dot(brtColor, LumCoeff));\n" +
                "   vec3 satColor = mix(intensity, brtColor, sat);\n" +
                "   vec3 conColor = mix(AvgLumin, satColor, con);\n" +
                "   return conColor;\n" +
                "}" +
                "void main() {\n" +
                "    mediump vec3 textureColor = texture2D(sTexture, vTextureCoord).rgb;\n" +

                "    mediump vec2 stp0 = vec2(1.0 / imageWidthFactor, 0.0);\n" +
                "    mediump vec2 st0p = vec2(0.0, 1.0 / imageHeightFactor);\n" +
                "    mediump vec2 stpp = vec2(1.0 / imageWidthFactor, 1.0 / imageHeightFactor);\n" +
                "    mediump vec2 stpm = vec2(1.0 / imageWidthFactor, -1.0 / imageHeightFactor);\n" +
                "    mediump float i00   = dot(textureColor, LumCoeff);\n" +
                "    mediump float im1m1 = dot(texture2D(sTexture, vTextureCoord - stpp).rgb, LumCoeff);\n" +
                "    mediump float ip1p1 = dot(texture2D(sTexture, vTextureCoord + stpp).rgb, LumCoeff);\n" +
                "    mediump float im1p1 = dot(texture2D(sTexture, vTextureCoord - stpm).rgb, LumCoeff);\n" +
                "    mediump float ip1m1 = dot(texture2D(sTexture, vTextureCoord + stpm).rgb, LumCoeff);\n" +
                "    mediump float im10 = dot(texture2D(sTexture, vTextureCoord - stp0).rgb, LumCoeff);\n" +
                "    mediump float ip10 = dot(texture2D(sTexture, vTextureCoord + stp0).rgb, LumCoeff);\n" +
                "    mediump float i0m1 = dot(texture2D(sTexture, vTextureCoord - st0p).rgb, LumCoeff);\n" +
                "    mediump float i0p1 = dot(texture2D(sTexture, vTextureCoord + st0p).rgb, LumCoeff);\n" +

                "    mediump float h = -im1p1 - 2.0 * i0p1 - ip1p1 + im1m1 + 2.0 * i0m1 + ip1m1;\n" +
                "    mediump float v = -im1m1 - 2.0 * im10 - im1p1 + ip1m1 + 2.0 * ip10 + ip1p1;\n" +
                "    mediump float mag = 1.0 - length(vec2(h, v));\n" +

                "    mediump vec3 target = ContrastSaturationBrightness(vec3(mag), brightFactor, saturationFactor, contrastFactor);\n" +
                "    gl_FragColor = vec4(mix(textureColor, target, intensity), 1.0);\n" +
                "}";
    }
}
