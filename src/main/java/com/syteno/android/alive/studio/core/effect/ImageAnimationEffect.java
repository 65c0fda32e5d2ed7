package com.syteno.android.alive.studio.core.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.opengl.Matrix;

import com.syteno.android.alive.studio.model.VideoEntry;
import com.syteno.android.alive.studio.model.upload.Resolution;
import com.syteno.android.alive.util.BitmapUtil;

import org.m4m.android.graphics.VideoEffect;
import org.m4m.domain.graphics.IEglUtil;
import org.m4m.domain.graphics.Program;

/**
 * Turns a still image into video frames: the frames of the source (a blank video) are replaced by
 * the image, cropped to fill the output and moved or zoomed over the clip's duration according to
 * the VideoEntry animation type.
 */
public class ImageAnimationEffect extends VideoEffect {

    /**
     * Extra zoom that gives a drag room to move, and the end zoom of the scale animations.
     */
    private static final float ANIMATION_ZOOM = 1.2f;

    private final Context context;
    private final String imagePath;
    private final Resolution resolution;
    private final int animationType;
    private final long durationUs;

    private final float[] imageMatrix = new float[16];
    private final float[] flipMatrix = new float[16];
    private Program imageProgram;
    private int imageTexture;
    private float imageAspect = 1f;

    public ImageAnimationEffect(Context context, String imagePath, Resolution resolution, int animationType,
                                long durationUs, IEglUtil eglUtil) {
        super(0, eglUtil);
        this.context = context;
        this.imagePath = imagePath;
        this.resolution = resolution;
        this.animationType = animationType;
        this.durationUs = durationUs;
    }

    @Override
    public void start() {
        super.start();

        imageProgram = eglUtil.createProgram(GLES20.GL_TEXTURE_2D, null);
        imageTexture = eglUtil.createTexture(GLES20.GL_TEXTURE_2D);
        Bitmap bitmap = BitmapUtil.decodeImagePath(imagePath, resolution.width, resolution.height);
        if (bitmap != null) {
            imageAspect = bitmap.getWidth() / (float) bitmap.getHeight();
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, imageTexture);
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
            bitmap.recycle();
        }
        // Bitmap rows are uploaded top first, so the texture is read upside down.
        Matrix.setIdentityM(flipMatrix, 0);
        Matrix.translateM(flipMatrix, 0, 0f, 1f, 0f);
        Matrix.scaleM(flipMatrix, 0, 1f, -1f, 1f);
    }

    /**
     * timeProgress is the frame time in microseconds from the start of the clip.
     */
    @Override
    public void applyEffect(int inputTextureId, long timeProgress, float[] transformMatrix) {
        float progress = durationUs <= 0 ? 0f : Math.max(0f, Math.min(1f, timeProgress / (float) durationUs));
        calculateAnimationMatrix(imageMatrix, animationType, progress, imageAspect,
                resolution.width / (float) resolution.height);
        eglUtil.drawQuad(imageProgram, GLES20.GL_TEXTURE_2D, imageTexture, imageMatrix, flipMatrix);
    }

    /**
     * Fills matrix with the transform of a full-viewport quad that shows an image of imageAspect
     * (width / height) cropped to fill a viewAspect view, animated at progress (0..1): drags move
     * from one side of the cropped image to the other, scales zoom in (SCALE_UP) or out
     * (SCALE_DOWN) by ANIMATION_ZOOM.
     */
    public static void calculateAnimationMatrix(float[] matrix, int animationType, float progress,
                                                float imageAspect, float viewAspect) {
        float scaleX = imageAspect > viewAspect ? imageAspect / viewAspect : 1f;
        float scaleY = imageAspect > viewAspect ? 1f : viewAspect / imageAspect;
        float zoom;
        switch (animationType) {
            case VideoEntry.ANIMATION_TYPE_SCALE_UP:
                zoom = 1f + (ANIMATION_ZOOM - 1f) * progress;
                break;
            case VideoEntry.ANIMATION_TYPE_SCALE_DOWN:
                zoom = ANIMATION_ZOOM - (ANIMATION_ZOOM - 1f) * progress;
                break;
            default:
                zoom = ANIMATION_ZOOM;
                break;
        }
        scaleX *= zoom;
        scaleY *= zoom;

        // How far the scaled quad reaches past the viewport on each side, in GL units.
        float overflowX = scaleX - 1f;
        float overflowY = scaleY - 1f;
        float translateX = 0f;
        float translateY = 0f;
        switch (animationType) {
            case VideoEntry.ANIMATION_TYPE_DRAG_UP:
                translateY = -overflowY + 2f * overflowY * progress;
                break;
            case VideoEntry.ANIMATION_TYPE_DRAG_DOWN:
                translateY = overflowY - 2f * overflowY * progress;
                break;
            case VideoEntry.ANIMATION_TYPE_DRAG_LEFT:
                translateX = overflowX - 2f * overflowX * progress;
                break;
            case VideoEntry.ANIMATION_TYPE_DRAG_RIGHT:
                translateX = -overflowX + 2f * overflowX * progress;
                break;
            default:
                break;
        }

        Matrix.setIdentityM(matrix, 0);
        Matrix.translateM(matrix, 0, translateX, translateY, 0f);
        Matrix.scaleM(matrix, 0, scaleX, scaleY, 1f);
    }
}
