/*
 * Draws each frame into an output of a fixed size, with the bars left over filled by a darkened
 * blur of the same frame. The constructor installs the shader and start looks up its three scale
 * inputs. addEffectSpecific runs for each frame and derives the fit and fill scales from the input
 * and output aspect ratios and the rotation angle. start must run before any frame is drawn,
 * because the locations it stores are written on every frame.
 */
package com.syteno.android.alive.studio.core.effect;

import android.content.Context;
import android.opengl.GLES20;

import org.m4m.android.graphics.VideoEffect;
import org.m4m.domain.graphics.IEglUtil;

/**
 * Fills an output whose aspect ratio differs from the video's: the whole frame is shown centred
 * (fitted), and the bars around it show a blurred copy of the frame scaled to fill the output.
 */
public class BlurEffectRS extends VideoEffect {

    /**
     * Blur reach in input texels: the shader's taps run from -2 to +2 steps of blurStep * 0.5, so
     * they span from -blurRadius to +blurRadius texels around the point.
     */
    private static final int DEFAULT_BLUR_RADIUS = 8;

    private final Context context;
    private final int blurRadius;
    private final int outputWidth;
    private final int outputHeight;

    /**
     * These are valid only after start, and addEffectSpecific writes through them on each frame.
     */
    private int fitScaleLocation;
    private int fillScaleLocation;
    private int blurStepLocation;

    public BlurEffectRS(int angle, Context context, IEglUtil eglUtil, int outputWidth, int outputHeight) {
        this(angle, context, eglUtil, DEFAULT_BLUR_RADIUS, outputWidth, outputHeight);
    }

    public BlurEffectRS(int angle, Context context, IEglUtil eglUtil, int blurRadius, int outputWidth,
                        int outputHeight) {
        super(angle, eglUtil);
        this.context = context;
        this.blurRadius = blurRadius;
        this.outputWidth = outputWidth;
        this.outputHeight = outputHeight;

        // The shader is set before start, which reads its inputs from the built program.
        setFragmentShader(getFragmentShader());
    }

    @Override
    public void start() {
        super.start();

        fitScaleLocation = shaderProgram.getAttributeLocation("fitScale");
        fillScaleLocation = shaderProgram.getAttributeLocation("fillScale");
        blurStepLocation = shaderProgram.getAttributeLocation("blurStep");
    }

    @Override
    protected void addEffectSpecific() {
        // Example: a 1920x1080 input, angle 0, into 1080x1080 gives inputAspect 1.78 and
        // outputAspect 1, so fitY = fillX = 0.5625. The frame then fills the middle 56% vertically
        // with bars above and below, and the bars sample the central 56% of the width.
        int inputWidth = inputResolution.width();
        int inputHeight = inputResolution.height();
        float fitX = 1f;
        float fitY = 1f;
        float fillX = 1f;
        float fillY = 1f;
        // If any size is zero, every scale stays 1, the fitted area covers the whole output and no
        // bars are drawn.
        if (inputWidth > 0 && inputHeight > 0 && outputWidth > 0 && outputHeight > 0) {
            // At 90 or 270 degrees the shown width is the frame's height, so the input aspect is
            // inverted.
            boolean rotated = getAngle() % 180 != 0;
            float inputAspect = rotated ? inputHeight / (float) inputWidth : inputWidth / (float) inputHeight;
            float outputAspect = outputWidth / (float) outputHeight;
            // A wider input is fitted by shrinking y and filled by cropping x; a taller one is
            // handled the other way round.
            if (inputAspect > outputAspect) {
                fitY = outputAspect / inputAspect;
                fillX = outputAspect / inputAspect;
            } else {
                fitX = inputAspect / outputAspect;
                fillY = inputAspect / outputAspect;
            }
            if (rotated) {
                // The texture axes are swapped relative to the output before the rotation.
                float swap = fitX;
                fitX = fitY;
                fitY = swap;
                swap = fillX;
                fillX = fillY;
                fillY = swap;
            }
        }
        GLES20.glUniform2f(fitScaleLocation, fitX, fitY);
        GLES20.glUniform2f(fillScaleLocation, fillX, fillY);
        // This is one radius step per axis in texture coordinates. A zero size gives a zero step,
        // so the 25 taps all read the same point.
        GLES20.glUniform2f(blurStepLocation,
                inputWidth > 0 ? blurRadius / (float) inputWidth : 0f,
                inputHeight > 0 ? blurRadius / (float) inputHeight : 0f);
    }

    /**
     * Inside the fitted area the frame is sampled as is; outside it, a 5 x 5 box blur of the
     * filling copy.
     */
    public static String getFragmentShader() {
        // Dividing the centred coordinate by fitScale pushes points outside the fitted rectangle
        // beyond 0..1, which sends them to the blur branch. Multiplying by fillScale crops into
        // the frame. The bars are dimmed to 80% and made opaque.
        return "#extension GL_OES_EGL_image_external : require\n" +
                "precision mediump float;\n" +
                "varying vec2 vTextureCoord;\n" +
                "uniform samplerExternalOES sTexture;\n" +
                "uniform vec2 fitScale;\n" +
                "uniform vec2 fillScale;\n" +
                "uniform vec2 blurStep;\n" +
                "void main() {\n" +
                "  vec2 fitCoord = (vTextureCoord - 0.5) / fitScale + 0.5;\n" +
                "  if (all(greaterThanEqual(fitCoord, vec2(0.0))) && all(lessThanEqual(fitCoord, vec2(1.0)))) {\n" +
                "    gl_FragColor = texture2D(sTexture, fitCoord);\n" +
                "    return;\n" +
                "  }\n" +
                "  vec2 fillCoord = (vTextureCoord - 0.5) * fillScale + 0.5;\n" +
                "  vec4 sum = vec4(0.0);\n" +
                "  for (int x = -2; x <= 2; x++) {\n" +
                "    for (int y = -2; y <= 2; y++) {\n" +
                "      sum += texture2D(sTexture, fillCoord + vec2(float(x), float(y)) * blurStep * 0.5);\n" +
                "    }\n" +
                "  }\n" +
                "  gl_FragColor = vec4((sum / 25.0).rgb * 0.8, 1.0);\n" +
                "}\n";
    }
}
