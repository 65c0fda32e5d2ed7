/*
 * Builds a bitmap of a fixed size from an image file. setupImage decodes the file and rotates it
 * by its EXIF data. It then has drawBlurredBackground paint a blurred, grey, darkened copy as a
 * backdrop, and draws the sharp image fitted inside the target over it. The backdrop uses one
 * shared scale matrix and the foreground uses a destination rectangle. The class also holds two
 * OpenGL helpers: one turns a pending GL error into an exception, and one reads a raw resource
 * into a string.
 */
package com.syteno.android.alive.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.opengl.GLES20;

import androidx.exifinterface.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import timber.log.Timber;

public class RenderingUtils {
    /**
     * The backdrop is drawn from the origin through drawMatrix. For a portrait image, the crop is
     * a square as wide as the image, so scaling it by targetW / width fills the target width
     * exactly.
     */
    private static void drawBlurredBackground(Context ctx, Canvas canvas, Bitmap original, Matrix drawMatrix, boolean isPortrait) {
        Bitmap croppedBackground;
        if (isPortrait) {
            // crop the image to a centered square
            croppedBackground = Bitmap.createBitmap(original, 0, (original.getHeight() - original.getWidth()) / 2, original.getWidth(), original.getWidth());
        } else {
            croppedBackground = Bitmap.createBitmap(original, 0, 0, original.getWidth(), original.getHeight());
        }
        Bitmap blurredBackground = BitmapUtil.blurBitmap(ctx, croppedBackground);

        Paint paint = new Paint();
        // DST_OVER paints beneath pixels already on the canvas. On the freshly erased canvas that
        // is the whole area.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));

        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(0.0f);
        // The final matrix desaturates, then halves R, G and B and leaves alpha, which darkens the backdrop.
        ColorMatrix darkenMatrix = new ColorMatrix();
        darkenMatrix.setScale(0.5f, 0.5f, 0.5f, 1.0f);
        colorMatrix.postConcat(darkenMatrix);
        paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));

        canvas.drawBitmap(blurredBackground, drawMatrix, paint);
    }

    public static void checkGlError(String glOperation) {
        int error;
        // The first error found throws, so any later queued errors stay unread.
        while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
            throw new RuntimeException(glOperation + ": glError " + error);
        }
    }

    public static String loadRawString(Context ctx, int resId)
        throws IOException {
        InputStream inputStream = ctx.getResources().openRawResource(resId);
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

        try {
            byte[] buffer = new byte[1024];
            int length;
            while ((length = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, length);
            }
        } finally {
            inputStream.close();
        }

        // toString decodes the collected bytes with the platform default charset.
        return outputStream.toString();
    }

    public static Bitmap setupImage(Context ctx, String path, int targetW, int targetH) {
        final Bitmap result = Bitmap.createBitmap(targetW, targetH, Bitmap.Config.ARGB_8888);
        result.eraseColor(Color.argb(0, 0, 0, 0));

        // decode image file
        Bitmap bitmap = BitmapUtil.decodeImagePath(path, targetW, targetH);

        // rotate bitmap with exif information
        int rotation = ExifInterface.ORIENTATION_NORMAL;
        // If the EXIF data cannot be read, rotation stays ORIENTATION_NORMAL. A readable file
        // without the tag gives ORIENTATION_UNDEFINED instead.
        try {
            final ExifInterface exifInterface = new ExifInterface(path);
            rotation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
        } catch (IOException exception) {
            Timber.w(exception, exception.toString());
        }

        Bitmap rotatedBitmap = BitmapUtil.rotateBitmap(bitmap, rotation);
        if (rotatedBitmap == null) {
            // in case, return decoded image
            rotatedBitmap = bitmap;
        }

        // zoom the rotated bitmap
        boolean isBitmapPortrait = rotatedBitmap.getHeight() >= rotatedBitmap.getWidth();

        final Matrix matrix = new Matrix();
        final float scale;
        // Portrait images and non-square targets scale by width. A landscape image going into a
        // square target scales by height, so the backdrop covers the full height and runs past the
        // right edge. For example, 1600x1000 into 1080x1080 gives scale 1.08 and a 1728x1080
        // backdrop, whose right 648 pixels are clipped.
        if (targetW != targetH || isBitmapPortrait) {
            scale = ((float) targetW / rotatedBitmap.getWidth());
        } else {
            // resample the image for square in landscape format
            scale = ((float) targetH / rotatedBitmap.getHeight());
        }

        matrix.postScale(scale, scale);

        // bitmap resize scale and position
        final Canvas canvas = new Canvas(result);
        final RectF destination = new RectF();
        drawBlurredBackground(ctx, canvas, rotatedBitmap, matrix, isBitmapPortrait);
        if (isBitmapPortrait) {
            // zoom the height to target height and center horizontally
            float scaledWidth = (float) targetW - (float) targetH / (float) rotatedBitmap.getHeight() * (float) rotatedBitmap.getWidth();
            scaledWidth /= 2.0f;
            destination.left = scaledWidth;
            destination.right = (float) targetW - scaledWidth;
            destination.top = 0.0f;
            destination.bottom = (float) targetH;

            canvas.drawBitmap(rotatedBitmap, null, destination, new Paint(Paint.FILTER_BITMAP_FLAG));
        } else {
            final float bitmapRatio = (float) rotatedBitmap.getWidth() / rotatedBitmap.getHeight();
            final float destinationH = (float) targetW / bitmapRatio;
            final float borderHeight;
            if (destinationH < targetH) {
                borderHeight = (float) targetH - destinationH;
                // With a 1080x1080 target and a 1600x1000 image, destinationH is 675 and the
                // border is 405. The offset is 405 / 2 = 202.5, so the image spans
                // 202.5..877.5.
                final float scaleFactor = borderHeight / 2.0f;

                destination.left = 0.0f;
                destination.right = (float) targetW;
                destination.top = scaleFactor;
                destination.bottom = (float) targetH - scaleFactor;
            } else {
                // This branch handles a landscape image whose width-fitted height would overflow
                // the target, which happens only when the target is wider than tall. The next line
                // reduces to (targetW - scaledWidth) / 2. For example, 1200x1000 into 1920x1080
                // gives 1296 wide, a margin of 312, and a span of 312..1608.
                float scaledWidth = (float) targetH * bitmapRatio;

                scaledWidth = (float) targetW / ((float) targetW / (((float) targetW - scaledWidth) / 2.0f));
                destination.left = scaledWidth;
                destination.right = (float) targetW - scaledWidth;
                destination.top = 0.0f;
                destination.bottom = (float) targetH;
            }

            canvas.drawBitmap(rotatedBitmap, null, destination, new Paint(Paint.FILTER_BITMAP_FLAG));
        }

        // When rotateBitmap returned null, rotatedBitmap is the same object as bitmap, and the
        // isRecycled checks keep it from being recycled twice. result is never recycled here and
        // goes back to the caller.
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }

        if (!rotatedBitmap.isRecycled()) {
            rotatedBitmap.recycle();
        }

        return result;
    }
}
