/*
 * Builds a fixed-size bitmap showing the source image undistorted and centered over a blurred,
 * gray, half-brightness copy of itself. transform creates a transparent canvas, has
 * drawBlurredBackground paint the backdrop first, then draws the sharp image on top. Portrait and
 * landscape sources take separate layout paths, and that choice also shapes the backdrop crop.
 */
package com.syteno.android.alive.studio.ui.util;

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

import com.syteno.android.alive.util.BitmapUtil;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class BlurBgTransformation extends BitmapTransformation {

    private final Context context;

    public BlurBgTransformation(Context context) {
        this.context = context;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth,
            int outHeight) {
        Bitmap result;
        Bitmap source = toTransform;
        result = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        result.eraseColor(Color.argb(0, 0, 0, 0));

        // Portrait or square sources are fitted to the full output height over a square-cropped
        // backdrop; landscape sources are fitted by aspect ratio over the whole image.
        boolean fill = source.getHeight() >= source.getWidth();

        Matrix scaleMatrix = new Matrix();
        float scale;
        // A square output with a landscape source scales the backdrop by height so it spans the
        // full height; every other case scales by width. E.g. a 300x600 source into 200x200 scales
        // by 200/300, so its 300x300 crop becomes exactly 200x200.
        if (outWidth == outHeight && !fill) {
            scale = (float) outHeight / source.getHeight();
        } else {
            scale = (float) outWidth / source.getWidth();
        }
        scaleMatrix.postScale(scale, scale);

        Canvas canvas = new Canvas(result);
        RectF rectF = new RectF();

        // draw background
        drawBlurredBackground(context, canvas, source, scaleMatrix, fill);

        // draw item
        if (fill) {
            // This is the width the source reaches at full output height, centered horizontally;
            // e.g. 300x600 into 200x200 gives itemWidth 100, left 50, right 150.
            float itemWidth = (float) outHeight / (float) source.getHeight();
            itemWidth *= source.getWidth();
            rectF.left = (outWidth - itemWidth) / 2;
            rectF.right = outWidth - rectF.left;
            rectF.top = 0;
            rectF.bottom = outHeight;
            canvas.drawBitmap(source, null, rectF, new Paint(Paint.FILTER_BITMAP_FLAG));
        } else {
            float sourceRatio = (float) source.getWidth() / source.getHeight();
            float scaledHeight = outWidth / sourceRatio;
            if (scaledHeight < outHeight) {
                float top = (outHeight - scaledHeight) / 2;
                rectF.left = 0;
                rectF.right = outWidth;
                // Center vertically; e.g. 400x300 into 200x200 gives
                // scaledHeight 150, top 25, bottom 175.
                rectF.top = top;
                rectF.bottom = outHeight - rectF.top;
            } else {
                // Here the image is drawn at full height, width sourceRatio * outHeight, centered;
                // e.g. 400x300 into 300x100 gives left about 83.3 and right about 216.7.
                float left = ((float) outWidth - sourceRatio * (float) outHeight) / 2;
                rectF.left = outWidth / (outWidth / left);
                rectF.right = outWidth - rectF.left;
                rectF.top = 0;
                rectF.bottom = outHeight;
            }
            canvas.drawBitmap(source, null, rectF, new Paint(Paint.FILTER_BITMAP_FLAG));
        }
        return result;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {

    }

    private void drawBlurredBackground(Context context, Canvas canvas, Bitmap source,
            Matrix matrix, boolean fill) {
        Bitmap blurMask;
        // For a 300x600 source the crop starts at y 150 and is 300 square; a square source has
        // offset 0 and is copied whole.
        if (fill) {
            // crop a vertically centered square
            blurMask = Bitmap.createBitmap(source, 0, (source.getHeight() - source.getWidth()) / 2,
                    source.getWidth(), source.getWidth());
        } else {
            blurMask = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight());
        }
        // blur background image
        blurMask = BitmapUtil.blurBitmap(context, blurMask);
        Paint paint = new Paint();
        // DST_OVER paints beneath existing content, but the canvas is still transparent here, so
        // the backdrop shows in full and the sharp image covers it afterwards.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
        ColorMatrix scaleMatrix = new ColorMatrix();
        // Saturation 0 makes it gray, then the concatenated scale halves red, green and blue while
        // keeping alpha.
        scaleMatrix.setSaturation(0);
        // brightness
        ColorMatrix darkenMatrix = new ColorMatrix();
        darkenMatrix.setScale(.5f, .5f, .5f, 1f);
        scaleMatrix.postConcat(darkenMatrix);
        paint.setColorFilter(new ColorMatrixColorFilter(scaleMatrix));
        canvas.drawBitmap(blurMask, matrix, paint);
    }
}
