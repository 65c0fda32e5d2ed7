/*
 * Applies a colour look to each frame in one shader pass. Each pixel goes through the optional
 * curve lookup, then optional grayscale, then is blended with the current overlay frame and mixed
 * back toward the adjusted colour by the opacity. init reads the files and creates the textures,
 * draw binds them and sets the shader's switches for each frame, and release frees them. init must
 * come before draw, both on the GL thread of the program. The whole ETC1 file stays in memory, and
 * only the frame due at the current time is uploaded, replacing the previous one in the same
 * texture.
 */
package com.syteno.android.alive.studio.model.filter;

import android.content.Context;
import android.opengl.ETC1Util;
import android.opengl.GLES20;

import com.syteno.android.alive.AppDelegate;
import com.syteno.android.alive.util.FileUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import timber.log.Timber;

/**
 * A filter described by a FilterModel: an optional tone curve (.acv), an optional grayscale step,
 * and an ETC1 texture (one or more frames of resourceChunkSize bytes, played at 30 frames per
 * second) blended over the video with the model's blending type and opacity. Bundled filters read
 * their files from the assets; downloaded ones read the texture from internal storage. A filter
 * whose files can't be read reports onLoadBlendingFilterError.
 */
public class BlendingFilter extends Filter {

    /**
     * This is 33333 microseconds after integer division, so frames advance slightly faster than
     * exactly 30 per second.
     */
    private static final long FRAME_DURATION_US = 1000000L / 30;

    /**
     * Called from init when the filter's files or textures fail to load, after the failure is
     * logged.
     */
    public interface OnErrorListener {
        void onLoadBlendingFilterError(FilterModel filterModel);
    }

    private final FilterModel filterModel;
    private OnErrorListener errorListener;

    /**
     * Non-null only when init set up an overlay; draw uses it as the overlay switch.
     */
    private byte[] textureData;
    /**
     * Zero while absent, and draw reads curveTexture != 0 as the curve switch.
     */
    private int overlayTexture;
    private int curveTexture;
    /**
     * Index of the frame now held in overlayTexture; -1 forces an upload on the first draw.
     */
    private int loadedFrame = -1;

    public BlendingFilter(FilterModel filterModel) {
        this.filterModel = filterModel;
    }

    /**
     * Must be set before init to hear about a load failure.
     */
    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    @Override
    public String getFragmentShader() {
        // In order, branches 0 to 8 are: clamped add, screen, lighten, darken, overlay (switching
        // on the base colour), multiply, replace, a soft-light formula, and hard light (switching
        // on the overlay colour). A type outside 0..8 leaves the adjusted colour unchanged before
        // the opacity mix.
        return VIDEO_SAMPLER_HEADER +
                "uniform sampler2D sOverlay;\n" +
                "uniform sampler2D sCurve;\n" +
                "uniform float uOpacity;\n" +
                "uniform int uBlendingType;\n" +
                "uniform int uCurveEnabled;\n" +
                "uniform int uGrayscale;\n" +
                "uniform int uOverlayEnabled;\n" +
                "void main() {\n" +
                "  vec4 base = texture2D(sTexture, vTextureCoord);\n" +
                "  vec3 a = base.rgb;\n" +
                "  if (uCurveEnabled == 1) {\n" +
                "    a = vec3(texture2D(sCurve, vec2(a.r, 0.5)).r, texture2D(sCurve, vec2(a.g, 0.5)).g,\n" +
                "             texture2D(sCurve, vec2(a.b, 0.5)).b);\n" +
                "  }\n" +
                "  if (uGrayscale == 1) {\n" +
                "    a = vec3(dot(a, vec3(0.299, 0.587, 0.114)));\n" +
                "  }\n" +
                "  vec3 result = a;\n" +
                "  if (uOverlayEnabled == 1) {\n" +
                "    vec3 b = texture2D(sOverlay, vTextureCoord).rgb;\n" +
                "    if (uBlendingType == 0) result = min(a + b, vec3(1.0));\n" +
                "    else if (uBlendingType == 1) result = vec3(1.0) - (vec3(1.0) - a) * (vec3(1.0) - b);\n" +
                "    else if (uBlendingType == 2) result = max(a, b);\n" +
                "    else if (uBlendingType == 3) result = min(a, b);\n" +
                "    else if (uBlendingType == 4) result = mix(2.0 * a * b,\n" +
                "        vec3(1.0) - 2.0 * (vec3(1.0) - a) * (vec3(1.0) - b), step(0.5, a));\n" +
                "    else if (uBlendingType == 5) result = a * b;\n" +
                "    else if (uBlendingType == 6) result = b;\n" +
                "    else if (uBlendingType == 7) result = (vec3(1.0) - 2.0 * b) * a * a + 2.0 * a * b;\n" +
                "    else if (uBlendingType == 8) result = mix(2.0 * a * b,\n" +
                "        vec3(1.0) - 2.0 * (vec3(1.0) - a) * (vec3(1.0) - b), step(0.5, b));\n" +
                "    result = mix(a, result, uOpacity);\n" +
                "  }\n" +
                "  gl_FragColor = vec4(result, base.a);\n" +
                "}\n";
    }

    @Override
    public boolean init(int program) {
        Context context = AppDelegate.getAppContext();
        try {
            // An overlay needs a blending type other than NONE and at least one frame. Otherwise
            // only the curve and grayscale steps apply.
            if (filterModel.getBlendingType() != BlendingType.NONE && filterModel.resourceCount > 0) {
                // readAll closes the stream, including on failure.
                textureData = readAll(openTexture(context));
                overlayTexture = createTexture();
            }
            if (filterModel.isCurveEnabled()) {
                // One 256 x 1 RGBA row with one texel per input level; the shader looks up each
                // channel by its own value.
                curveTexture = createTexture();
                byte[] curve = readCurve(context.getAssets().open(filterModel.getCurveFilePath()));
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, curveTexture);
                GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, 256, 1, 0, GLES20.GL_RGBA,
                        GLES20.GL_UNSIGNED_BYTE, ByteBuffer.wrap(curve));
            }
            return true;
        } catch (IOException | RuntimeException e) {
            Timber.e(e, "Blending filter %s can't be loaded", filterModel.name);
            if (errorListener != null) {
                errorListener.onLoadBlendingFilterError(filterModel);
            }
            return false;
        }
    }

    @Override
    public void draw(int program, long timeUs) {
        boolean overlayEnabled = textureData != null;
        if (overlayEnabled) {
            // Negative times clamp to 0. Example: timeUs 100000 / 33333 = 3, and 3 % 4 frames
            // gives frame 3; at 133333 it wraps to frame 0.
            int frame = (int) ((Math.max(0, timeUs) / FRAME_DURATION_US) % filterModel.resourceCount);
            // Unit 1 holds the overlay and unit 2 the curve, leaving unit 0 for the video texture.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, overlayTexture);
            // Uploads only when the frame index changes. A failed upload turns the overlay off for
            // this draw, and because loadedFrame is unchanged, the upload is tried again on the
            // next draw.
            if (frame != loadedFrame) {
                overlayEnabled = loadFrame(frame);
            }
            GLES20.glUniform1i(uniform(program, "sOverlay"), 1);
        }
        if (curveTexture != 0) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, curveTexture);
            GLES20.glUniform1i(uniform(program, "sCurve"), 2);
        }
        // Unit 0 is made active again, so later binds go to the video unit.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);

        GLES20.glUniform1f(uniform(program, "uOpacity"), filterModel.blendingOpacity);
        // The ordinal picks the shader branch, so BlendingType's order must match the branches
        // 0..8 of the shader.
        GLES20.glUniform1i(uniform(program, "uBlendingType"), filterModel.getBlendingType().ordinal());
        GLES20.glUniform1i(uniform(program, "uCurveEnabled"), curveTexture != 0 ? 1 : 0);
        GLES20.glUniform1i(uniform(program, "uGrayscale"), filterModel.isGrayscale() ? 1 : 0);
        GLES20.glUniform1i(uniform(program, "uOverlayEnabled"), overlayEnabled ? 1 : 0);
    }

    @Override
    public void release() {
        // GL ignores texture name 0, so a texture that was never created is skipped.
        int[] textures = {overlayTexture, curveTexture};
        GLES20.glDeleteTextures(2, textures, 0);
        overlayTexture = 0;
        curveTexture = 0;
        textureData = null;
        // Reset so that a later init and draw upload the current frame again.
        loadedFrame = -1;
    }

    private InputStream openTexture(Context context) throws IOException {
        // Downloaded filters are read from internal storage by resource name; bundled ones are
        // read from the assets.
        if (filterModel.downloadRequired) {
            return new FileInputStream(FileUtils.getInternalFilterPath(context, filterModel.resourceName));
        }
        return context.getAssets().open(filterModel.getETCPath());
    }

    /**
     * Uploads frame i, an ETC1 texture (PKM) of resourceChunkSize bytes, to the bound texture.
     */
    private boolean loadFrame(int frame) {
        // With a single frame the whole file is one chunk. Example: a chunk size of 100000 at
        // frame 2 starts at offset 200000 and needs at least 300000 bytes, otherwise it returns
        // false.
        int chunkSize = filterModel.resourceCount > 1 ? filterModel.resourceChunkSize : textureData.length;
        int offset = frame * chunkSize;
        if (offset + chunkSize > textureData.length) {
            return false;
        }
        try {
            // Goes into the texture bound by draw beforehand. Where ETC1 isn't supported, ETC1Util
            // decodes to the given RGB 565 format and type instead.
            ETC1Util.loadTexture(GLES20.GL_TEXTURE_2D, 0, 0, GLES20.GL_RGB, GLES20.GL_UNSIGNED_SHORT_5_6_5,
                    new ByteArrayInputStream(textureData, offset, chunkSize));
            loadedFrame = frame;
            return true;
        } catch (IOException e) {
            Timber.e(e, e.toString());
            return false;
        }
    }

    /**
     * Leaves the new texture bound, which init relies on for the curve upload.
     */
    private static int createTexture() {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
        // Linear filtering with edge clamping, so curve lookups at 0 and 1 read the end texels
        // instead of wrapping.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        return textures[0];
    }

    private static byte[] readAll(InputStream inputStream) throws IOException {
        try (InputStream in = inputStream) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Copies in 16 KiB blocks until the end of the stream.
            byte[] buffer = new byte[16 * 1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toByteArray();
        }
    }

    /**
     * Reads a Photoshop curves file (big-endian shorts: version, curve count, then per curve a point
     * count and (output, input) pairs in 0..255; curve 0 is the composite, 1-3 are red, green and
     * blue) into a 256 x 1 RGBA lookup table. Each channel applies its own curve after the
     * composite one.
     */
    private static byte[] readCurve(InputStream inputStream) throws IOException {
        int[][] tables = new int[4][];
        try (DataInputStream in = new DataInputStream(inputStream)) {
            // Version, read and ignored.
            in.readShort();
            int curveCount = in.readShort();
            for (int c = 0; c < curveCount; c++) {
                int pointCount = in.readShort();
                // pointCount is a signed short read from the file and sizes both arrays.
                float[] xs = new float[pointCount];
                float[] ys = new float[pointCount];
                for (int p = 0; p < pointCount; p++) {
                    // Each point is stored output first, then input.
                    ys[p] = in.readShort();
                    xs[p] = in.readShort();
                }
                // Curves past the fourth are read and dropped.
                if (c < 4) {
                    tables[c] = spline(xs, ys);
                }
            }
        }
        byte[] lookup = new byte[256 * 4];
        for (int i = 0; i < 256; i++) {
            // A missing table acts as the identity. Example: if the composite maps 128 to 150 and
            // the red curve maps 150 to 170, red at 128 becomes 170; alpha stays 255.
            int composite = tables[0] != null ? tables[0][i] : i;
            for (int channel = 0; channel < 3; channel++) {
                int[] table = tables[channel + 1];
                // Values 128..255 become negative Java bytes, and GL reads the same bits back as
                // unsigned.
                lookup[i * 4 + channel] = (byte) (table != null ? table[composite] : composite);
            }
            lookup[i * 4 + 3] = (byte) 255;
        }
        return lookup;
    }

    /**
     * Natural cubic spline through the points (x ascending), sampled at 0..255 and clamped.
     */
    private static int[] spline(float[] xs, float[] ys) {
        int n = xs.length;
        int[] table = new int[256];
        // No points gives the identity, and one point gives a constant at its output value.
        if (n < 2) {
            for (int i = 0; i < 256; i++) {
                table[i] = n == 1 ? Math.round(ys[0]) : i;
            }
            return table;
        }
        float[] second = new float[n];
        float[] u = new float[n];
        // Forward sweep of the tridiagonal system for the second derivatives; second[0] stays 0,
        // which is the natural end condition.
        for (int i = 1; i < n - 1; i++) {
            float sig = (xs[i] - xs[i - 1]) / (xs[i + 1] - xs[i - 1]);
            float p = sig * second[i - 1] + 2f;
            second[i] = (sig - 1f) / p;
            u[i] = (ys[i + 1] - ys[i]) / (xs[i + 1] - xs[i]) - (ys[i] - ys[i - 1]) / (xs[i] - xs[i - 1]);
            u[i] = (6f * u[i] / (xs[i + 1] - xs[i - 1]) - sig * u[i - 1]) / p;
        }
        second[n - 1] = 0;
        // Back substitution, starting from the natural end value second[n-1] = 0.
        for (int k = n - 2; k >= 0; k--) {
            second[k] = second[k] * second[k + 1] + u[k];
        }
        for (int x = 0; x < 256; x++) {
            float y;
            // Inputs beyond the end points hold the end values flat.
            if (x <= xs[0]) {
                y = ys[0];
            } else if (x >= xs[n - 1]) {
                y = ys[n - 1];
            } else {
                // Linear search for the interval; it ends before n because x is below xs[n-1]
                // here.
                int hi = 1;
                while (xs[hi] < x) {
                    hi++;
                }
                int lo = hi - 1;
                float h = xs[hi] - xs[lo];
                float a = (xs[hi] - x) / h;
                float b = (x - xs[lo]) / h;
                // A linear blend plus the cubic correction. With two points both second
                // derivatives are 0, so (0,0),(255,255) gives y = x.
                y = a * ys[lo] + b * ys[hi]
                        + ((a * a * a - a) * second[lo] + (b * b * b - b) * second[hi]) * (h * h) / 6f;
            }
            // Clamped so that readCurve can index a channel table with the composite result.
            table[x] = Math.max(0, Math.min(255, Math.round(y)));
        }
        return table;
    }
}
