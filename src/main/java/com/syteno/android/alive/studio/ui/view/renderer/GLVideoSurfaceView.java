/*
 * Draws the studio preview with OpenGL ES 2.0 on the GL thread, driven by setters called from the
 * UI thread. onSurfaceCreated makes an external texture, wrapped in a SurfaceTexture and a
 * Surface, for decoded video, and a 2D texture for still images, then tells the ready callback on
 * the UI thread. Drawing happens only on request: each setter, and each decoded frame through
 * onFrameAvailable, calls requestRender. onDrawFrame then draws either the video through the
 * current filter's program or the latest bitmap with its animation matrix, both as the same
 * full-viewport quad. Settings shared between threads are volatile, and the bitmap handoff also
 * locks on the view.
 */
package com.syteno.android.alive.studio.ui.view.renderer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.opengl.Matrix;
import android.util.AttributeSet;
import android.view.Surface;

import com.syteno.android.alive.studio.core.effect.ImageAnimationEffect;
import com.syteno.android.alive.studio.model.filter.EmptyFilter;
import com.syteno.android.alive.studio.model.filter.Filter;
import com.syteno.android.alive.util.BitmapUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import timber.log.Timber;

/**
 * Preview of the studio: the player decodes into getSurface(), and each frame is drawn cropped to
 * fill the view through the current colour filter. While a photo clip plays, its bitmap is drawn
 * instead, animated like the rendered video (ImageAnimationEffect).
 */
public class GLVideoSurfaceView extends GLSurfaceView implements GLSurfaceView.Renderer,
        SurfaceTexture.OnFrameAvailableListener {

    /**
     * Posted to the UI thread from onSurfaceCreated, so it runs again each time the GL surface is
     * created, always with a new Surface.
     */
    public interface OnSurfaceViewReadyCallback {
        void onSurfaceViewReady();
    }

    /**
     * Shared by both programs. uMVPMatrix places the quad, and uSTMatrix maps its u, v into
     * texture space: the SurfaceTexture transform for video, a vertical flip for bitmaps.
     */
    private static final String VERTEX_SHADER =
            "uniform mat4 uMVPMatrix;\n" +
            "uniform mat4 uSTMatrix;\n" +
            "attribute vec4 aPosition;\n" +
            "attribute vec4 aTextureCoord;\n" +
            "varying vec2 vTextureCoord;\n" +
            "void main() {\n" +
            "  gl_Position = uMVPMatrix * aPosition;\n" +
            "  vTextureCoord = (uSTMatrix * aTextureCoord).xy;\n" +
            "}\n";

    /**
     * Used only for bitmaps; the video program's fragment shader comes from the current Filter.
     */
    private static final String BITMAP_FRAGMENT_SHADER =
            "precision mediump float;\n" +
            "varying vec2 vTextureCoord;\n" +
            "uniform sampler2D sTexture;\n" +
            "void main() {\n" +
            "  gl_FragColor = texture2D(sTexture, vTextureCoord);\n" +
            "}\n";

    // x, y, z, u, v of a full-viewport quad drawn as a triangle strip.
    private static final float[] QUAD = {
            -1f, -1f, 0f, 0f, 0f,
            1f, -1f, 0f, 1f, 0f,
            -1f, 1f, 0f, 0f, 1f,
            1f, 1f, 0f, 1f, 1f,
    };

    /**
     * Direct, native-order copy of QUAD that GL reads from; each vertex is five floats, which is
     * 20 bytes.
     */
    private final FloatBuffer quad;
    /**
     * The latest frame's texture transform from the SurfaceTexture; identity until the first frame
     * is latched.
     */
    private final float[] stMatrix = new float[16];
    /**
     * Rebuilt on every draw, for video and for bitmaps, before drawQuad uploads it.
     */
    private final float[] mvpMatrix = new float[16];
    private final float[] bitmapStMatrix = new float[16];

    private OnSurfaceViewReadyCallback readyCallback;
    private SurfaceTexture surfaceTexture;
    private Surface surface;
    /**
     * The texture ids and the view size are only touched on the GL thread.
     */
    private int videoTexture;
    private int bitmapTexture;
    private int viewWidth;
    private int viewHeight;

    // Read on the GL thread, written from the UI thread.
    private volatile Filter filter = new EmptyFilter();
    /**
     * The time handed to the filter's draw call, so time-based filters can animate.
     */
    private volatile long filterTimeUs;
    private volatile int videoWidth;
    private volatile int videoHeight;
    /**
     * 90 or 270 swaps width and height when drawVideo works out the aspect.
     */
    private volatile int videoRotation;
    /**
     * A decoded image waiting for upload. The GL thread takes it, uploads it and recycles it, so
     * each bitmap is uploaded once.
     */
    private volatile Bitmap pendingBitmap;
    private volatile boolean showBitmap;
    private volatile int bitmapAnimationType;
    private volatile double bitmapDurationSec;
    private volatile double bitmapTimeSec;
    /**
     * Set by onFrameAvailable and cleared in onDrawFrame just before the frame is latched.
     */
    private volatile boolean frameAvailable;

    /**
     * The filter whose program is built. It is compared by identity with filter, so the program is
     * rebuilt only when a different object is set.
     */
    private Filter programFilter;
    /**
     * 0 means no program has been built yet.
     */
    private int videoProgram;
    private int bitmapProgram;
    /**
     * Width divided by height of the last uploaded bitmap. It is kept across frames because the
     * bitmap itself is recycled after upload.
     */
    private float bitmapAspect = 1f;

    public GLVideoSurfaceView(Context context) {
        this(context, null);
    }

    public GLVideoSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // 4 bytes per float. A direct buffer is needed so GL can read it outside the Java heap.
        quad = ByteBuffer.allocateDirect(QUAD.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        quad.put(QUAD).position(0);
        Matrix.setIdentityM(stMatrix, 0);
        // Bitmap rows are uploaded top first, so the bitmap texture is read upside down.
        Matrix.setIdentityM(bitmapStMatrix, 0);
        // Translating and then scaling gives v' = 1 - v, so the quad's bottom (v 0) samples
        // texture row 1, which is the bitmap's bottom row.
        Matrix.translateM(bitmapStMatrix, 0, 0f, 1f, 0f);
        Matrix.scaleM(bitmapStMatrix, 0, 1f, -1f, 1f);

        // This must come before setRenderer, which starts the GL thread with this client version.
        setEGLContextClientVersion(2);
        setRenderer(this);
        // Redraw only when requestRender is called, which every setter and every new video frame
        // do.
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    /**
     * The surface the player decodes into; null until the GL surface has been created.
     */
    public Surface getSurface() {
        // Replaced with a new object each time onSurfaceCreated runs, so the player should fetch
        // it again after the ready callback.
        return surface;
    }

    public void setOnSurfaceViewReadyCallBack(OnSurfaceViewReadyCallback callback) {
        readyCallback = callback;
    }

    public void setVideoSize(int width, int height, int unappliedRotationDegrees) {
        videoWidth = width;
        videoHeight = height;
        videoRotation = unappliedRotationDegrees;
        requestRender();
    }

    public void setFilter(Filter filter) {
        // Null becomes an EmptyFilter, so drawVideo can always call the filter's methods.
        this.filter = filter == null ? new EmptyFilter() : filter;
        requestRender();
    }

    public void updateFilterTimeUs(long timeUs) {
        filterTimeUs = timeUs;
        requestRender();
    }

    /**
     * Shows the image at bitmapPath, animated with the given VideoEntry animation type over
     * durationSec; a null path goes back to the video.
     */
    public void setBitmap(String bitmapPath, int animationType, double durationSec) {
        // Each new image starts its animation from time 0 with its own type and duration.
        bitmapAnimationType = animationType;
        bitmapDurationSec = durationSec;
        bitmapTimeSec = 0;
        if (bitmapPath == null) {
            showBitmap = false;
            pendingBitmap = null;
        } else {
            // Decoding is bounded by the view's larger side, but never below 720 px. For example,
            // a 1080x1920 view asks for 1920x1920.
            int size = Math.max(Math.max(getWidth(), getHeight()), 720);
            Bitmap bitmap = BitmapUtil.decodeImagePath(bitmapPath, size, size);
            // If decoding gives null, showBitmap stays false and the video keeps being drawn.
            showBitmap = bitmap != null;
            // Pairs with the locked read-and-clear in drawBitmap, so the GL thread sees either the
            // old value or this bitmap, whole.
            synchronized (this) {
                pendingBitmap = bitmap;
            }
        }
        requestRender();
    }

    public void updateBitmapTimeSec(double timeSec) {
        bitmapTimeSec = timeSec;
        requestRender();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // One texture for video frames and one for bitmaps.
        int[] textures = new int[2];
        GLES20.glGenTextures(2, textures, 0);
        videoTexture = textures[0];
        bitmapTexture = textures[1];
        // SurfaceTexture writes into an external OES texture, which must be bound to that target.
        setupTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, videoTexture);
        setupTexture(GLES20.GL_TEXTURE_2D, bitmapTexture);

        bitmapProgram = createProgram(BITMAP_FRAGMENT_SHADER);
        // Programs from an earlier context are gone. Clearing programFilter makes drawVideo
        // rebuild the video program on its next call.
        programFilter = null;
        videoProgram = 0;

        // If the surface is created again, the old pair is tied to the earlier texture and is
        // released before a new one is made.
        if (surfaceTexture != null) {
            surfaceTexture.release();
        }
        if (surface != null) {
            surface.release();
        }
        surfaceTexture = new SurfaceTexture(videoTexture);
        surfaceTexture.setOnFrameAvailableListener(this);
        surface = new Surface(surfaceTexture);

        // onSurfaceCreated runs on the GL thread; the callback is posted so that listeners run on
        // the UI thread.
        post(new Runnable() {
            @Override
            public void run() {
                if (readyCallback != null) {
                    readyCallback.onSurfaceViewReady();
                }
            }
        });
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // Kept so that onDrawFrame can work out the view's aspect ratio.
        viewWidth = width;
        viewHeight = height;
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // At most one new frame is latched per draw. updateTexImage needs the GL context to be
        // current, so it runs here rather than in onFrameAvailable.
        if (frameAvailable) {
            frameAvailable = false;
            surfaceTexture.updateTexImage();
            surfaceTexture.getTransformMatrix(stMatrix);
        }

        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        // Before onSurfaceChanged the height is 0, so the aspect falls back to 1 instead of
        // dividing by zero.
        float viewAspect = viewHeight == 0 ? 1f : viewWidth / (float) viewHeight;
        if (showBitmap) {
            drawBitmap(viewAspect);
        } else {
            drawVideo(viewAspect);
        }
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // The callback can come on another thread, so it only sets the flag and asks for a draw.
        frameAvailable = true;
        requestRender();
    }

    private void drawVideo(float viewAspect) {
        // The volatile field is read once, so the whole frame uses a single filter even if
        // setFilter runs meanwhile.
        Filter currentFilter = filter;
        if (currentFilter != programFilter) {
            if (programFilter != null) {
                programFilter.release();
            }
            if (videoProgram != 0) {
                GLES20.glDeleteProgram(videoProgram);
            }
            programFilter = currentFilter;
            videoProgram = createProgram(currentFilter.getFragmentShader());
            // programFilter keeps the filter that failed, so the rebuild is not tried again on
            // every frame.
            if (!currentFilter.init(videoProgram)) {
                // A filter that can't load shows the video unfiltered.
                GLES20.glDeleteProgram(videoProgram);
                videoProgram = createProgram(new EmptyFilter().getFragmentShader());
            }
        }

        // Crop the video to fill the view.
        boolean rotated = videoRotation % 180 != 0;
        // Example: a 1920x1080 video rotated 90 gives videoAspect 0.5625. In a square view (aspect
        // 1) the quad is scaled by 1 in x and by about 1.78 in y, so it overfills vertically and
        // the viewport cuts off the rest. A zero size uses the view's aspect, which means no
        // scaling.
        float videoAspect = videoWidth == 0 || videoHeight == 0 ? viewAspect
                : (rotated ? videoHeight / (float) videoWidth : videoWidth / (float) videoHeight);
        Matrix.setIdentityM(mvpMatrix, 0);
        Matrix.scaleM(mvpMatrix, 0, videoAspect > viewAspect ? videoAspect / viewAspect : 1f,
                videoAspect > viewAspect ? 1f : viewAspect / videoAspect, 1f);
        // rotateM post-multiplies, so each vertex is rotated first and then scaled along the view
        // axes.
        Matrix.rotateM(mvpMatrix, 0, -videoRotation, 0f, 0f, 1f);

        GLES20.glUseProgram(videoProgram);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, videoTexture);
        // The filter is handed its program and the time before the quad is drawn.
        programFilter.draw(videoProgram, filterTimeUs);
        drawQuad(videoProgram, stMatrix);
    }

    private void drawBitmap(float viewAspect) {
        Bitmap bitmap;
        synchronized (this) {
            // Taking the bitmap and clearing the field in one locked step means it is uploaded
            // only once.
            bitmap = pendingBitmap;
            pendingBitmap = null;
        }
        if (bitmap != null) {
            bitmapAspect = bitmap.getWidth() / (float) bitmap.getHeight();
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, bitmapTexture);
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
            // The texture already holds the pixels, so the bitmap memory can be freed at once.
            bitmap.recycle();
        }

        // Clamped to the range 0 to 1. For example, 1.5 s into a 3 s clip gives 0.5, and a
        // duration of 0 or less gives 0.
        float progress = bitmapDurationSec <= 0 ? 0f
                : (float) Math.max(0, Math.min(1, bitmapTimeSec / bitmapDurationSec));
        ImageAnimationEffect.calculateAnimationMatrix(mvpMatrix, bitmapAnimationType, progress, bitmapAspect,
                viewAspect);

        GLES20.glUseProgram(bitmapProgram);
        // sTexture is never set, so it keeps its default unit 0, which is the unit bound here.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, bitmapTexture);
        drawQuad(bitmapProgram, bitmapStMatrix);
    }

    /**
     * Points both attributes into the interleaved buffer: positions start at float 0 and texture
     * coordinates at float 3, with vertices 20 bytes apart. It then uploads both matrices and
     * draws the four vertices as two triangles.
     */
    private void drawQuad(int program, float[] textureMatrix) {
        int positionHandle = GLES20.glGetAttribLocation(program, "aPosition");
        int textureHandle = GLES20.glGetAttribLocation(program, "aTextureCoord");
        quad.position(0);
        GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, 20, quad);
        GLES20.glEnableVertexAttribArray(positionHandle);
        quad.position(3);
        GLES20.glVertexAttribPointer(textureHandle, 2, GLES20.GL_FLOAT, false, 20, quad);
        GLES20.glEnableVertexAttribArray(textureHandle);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uMVPMatrix"), 1, false, mvpMatrix, 0);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uSTMatrix"), 1, false, textureMatrix, 0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    /**
     * Linear filtering with edge clamping; external OES textures accept only clamp-to-edge
     * wrapping.
     */
    private static void setupTexture(int target, int texture) {
        GLES20.glBindTexture(target, texture);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
    }

    private static int createProgram(String fragmentShader) {
        int program = GLES20.glCreateProgram();
        int vertex = compileShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER);
        int fragment = compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader);
        GLES20.glAttachShader(program, vertex);
        GLES20.glAttachShader(program, fragment);
        GLES20.glLinkProgram(program);
        // Deleting the shaders after linking only marks them; GL frees them once the program that
        // holds them is deleted.
        GLES20.glDeleteShader(vertex);
        GLES20.glDeleteShader(fragment);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        if (status[0] != GLES20.GL_TRUE) {
            Timber.e("Could not link program: %s", GLES20.glGetProgramInfoLog(program));
        }
        return program;
    }

    private static int compileShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        // On failure the error is logged and the shader id is still returned to createProgram.
        if (status[0] == 0) {
            Timber.e("Could not compile shader %d: %s", type, GLES20.glGetShaderInfoLog(shader));
        }
        return shader;
    }
}
