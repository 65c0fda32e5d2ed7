/*
 * Static bitmap helpers with no shared state. decodeImagePath loads a file at a reduced size,
 * isPortrait and rotateBitmap read and apply EXIF orientation, zoomBitmap shrinks a bitmap to fit
 * a box, blurBitmap builds a blurred copy and getBytesByBitmap encodes JPEG. blurBitmap drives
 * boxBlur, which uses clamp and index to walk either the rows or the columns of one flat pixel
 * array.
 */
package com.syteno.android.alive.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import androidx.exifinterface.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import timber.log.Timber;

public class BitmapUtil {

    /**
     * Blur radius in pixels used for backgrounds.
     */
    private static final int BLUR_RADIUS = 20;

    /**
     * Decodes the image, subsampled by a power of two while both sides stay at least the requested
     * size. Returns null when the file cannot be decoded.
     */
    public static Bitmap decodeImagePath(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // A bounds-only decode fills outWidth and outHeight without allocating pixels, so the
        // sample size can be chosen before the real decode.
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sampleSize = 1;
        // A non-positive requested width or height skips subsampling and decodes at full size.
        if (width > 0 && height > 0) {
            // The loop doubles only while the next halving keeps both sides at or above the
            // request. For 4000x3000 with a request of 1000x700: 1 becomes 2 (2000x1500), then 4
            // (1000x750); 8 would give 500 wide, so 4 is kept.
            while (options.outWidth / (sampleSize * 2) >= width
                    && options.outHeight / (sampleSize * 2) >= height) {
                sampleSize *= 2;
            }
        }
        // The same options object is reused, so inJustDecodeBounds must be reset here or the
        // second call would again return no bitmap.
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Applies an EXIF orientation value (ExifInterface.ORIENTATION_*) to the bitmap. Normal and
     * unknown orientations return the bitmap itself; a null bitmap or a failed transform returns
     * null.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int orientation) {
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        switch (orientation) {
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                matrix.setScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                matrix.setRotate(180);
                break;
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                // A vertical flip is built as a 180-degree turn followed by a horizontal mirror.
                matrix.setRotate(180);
                matrix.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_TRANSPOSE:
                // Transpose is a quarter turn followed by a horizontal mirror; transverse below
                // uses the opposite quarter turn.
                matrix.setRotate(90);
                matrix.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_90:
                matrix.setRotate(90);
                break;
            case ExifInterface.ORIENTATION_TRANSVERSE:
                matrix.setRotate(-90);
                matrix.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                matrix.setRotate(-90);
                break;
            default:
                return bitmap;
        }
        try {
            // The filter flag smooths the transformed pixels. The result is a new bitmap, and the
            // source is not recycled here.
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (OutOfMemoryError | IllegalArgumentException e) {
            Timber.w(e, "rotateBitmap failed");
            return null;
        }
    }

    /**
     * Whether the image is at least as tall as wide once its EXIF orientation is applied.
     */
    public static boolean isPortrait(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int width = options.outWidth;
        int height = options.outHeight;
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Only the four orientations that include a quarter turn swap the stored width and
            // height.
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90
                    || orientation == ExifInterface.ORIENTATION_ROTATE_270
                    || orientation == ExifInterface.ORIENTATION_TRANSPOSE
                    || orientation == ExifInterface.ORIENTATION_TRANSVERSE) {
                int swap = width;
                width = height;
                height = swap;
            }
        } catch (IOException e) {
            // When the EXIF data cannot be read, the raw decoded dimensions decide the result.
            Timber.w(e, "no exif for %s", path);
        }
        return height >= width;
    }

    /**
     * A blurred copy of the bitmap (three box-blur passes, close to a Gaussian blur). The source
     * bitmap is left unchanged.
     */
    public static Bitmap blurBitmap(Context context, Bitmap source) {
        if (source == null) {
            return null;
        }
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] buffer = new int[pixels.length];
        // The radius is capped at a quarter of the longer side, with a minimum of 1. For 100x60
        // that gives min(20, 25) = 20; for 40x30 it gives 10; for 3x2, 3/4 is 0, so the radius
        // becomes 1.
        int radius = Math.max(1, Math.min(BLUR_RADIUS, Math.max(width, height) / 4));
        for (int pass = 0; pass < 3; pass++) {
            // Each pass blurs rows into buffer and then columns back into pixels, so after the
            // loop the finished result is in pixels.
            boxBlur(pixels, buffer, width, height, radius, true);
            boxBlur(buffer, pixels, width, height, radius, false);
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    /**
     * One running-sum box blur along rows (horizontal) or columns, edges clamped.
     */
    private static void boxBlur(int[] in, int[] out, int width, int height, int radius, boolean horizontal) {
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        // Because edge indices are clamped, every window holds exactly this many samples, so each
        // sum is divided by window.
        int window = radius * 2 + 1;
        for (int line = 0; line < lines; line++) {
            // The sums are per channel. Alpha is unpacked with an unsigned shift so that a high
            // alpha value does not go negative.
            long a = 0, r = 0, g = 0, b = 0;
            // This primes the window centred on position 0; positions left of the edge repeat the
            // first pixel.
            for (int k = -radius; k <= radius; k++) {
                int p = in[index(line, clamp(k, length), width, horizontal)];
                a += p >>> 24;
                r += (p >> 16) & 0xFF;
                g += (p >> 8) & 0xFF;
                b += p & 0xFF;
            }
            for (int i = 0; i < length; i++) {
                out[index(line, i, width, horizontal)] = (int) ((a / window) << 24 | (r / window) << 16
                        | (g / window) << 8 | (b / window));
                // This slides the window one step: the pixel at i - radius leaves and the one at i
                // + radius + 1 enters. With radius 2, the window -2..2 becomes -1..3, which is
                // ready for i + 1.
                int leaving = in[index(line, clamp(i - radius, length), width, horizontal)];
                int entering = in[index(line, clamp(i + radius + 1, length), width, horizontal)];
                a += (entering >>> 24) - (leaving >>> 24);
                r += ((entering >> 16) & 0xFF) - ((leaving >> 16) & 0xFF);
                g += ((entering >> 8) & 0xFF) - ((leaving >> 8) & 0xFF);
                b += (entering & 0xFF) - (leaving & 0xFF);
            }
        }
    }

    private static int clamp(int i, int length) {
        return i < 0 ? 0 : (i >= length ? length - 1 : i);
    }

    private static int index(int line, int i, int width, boolean horizontal) {
        // In horizontal mode, line is the row and i the column of a row-major array; in vertical
        // mode the roles swap, so the same loop walks a column.
        return horizontal ? line * width + i : i * width + line;
    }

    /**
     * Scales the bitmap to fit inside width x height, keeping its aspect ratio. Bitmaps already
     * inside the box are returned unchanged.
     */
    public static Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // The smaller ratio keeps the whole image inside the box. For 2000x1000 into 1000x1000,
        // min(0.5, 1.0) = 0.5 gives 1000x500.
        float scale = Math.min((float) width / w, (float) height / h);
        if (scale >= 1f) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        return Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
    }

    /**
     * JPEG bytes of the bitmap.
     */
    public static byte[] getBytesByBitmap(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The JPEG is encoded at a fixed quality of 90.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }
}
