// Stand-in for edmodo's android-image-cropper CropImageView: shows an image and crops the centred rectangle of the set aspect ratio.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

public class CropImageView extends ImageView {

    /** Images are loaded at most this many pixels on their longer side. */
    private static final int MAX_SIDE = 2048;

    public enum Guidelines {
        OFF, ON_TOUCH, ON
    }

    public interface OnSetImageUriCompleteListener {
        void onSetImageUriComplete(CropImageView view, Uri uri, Exception error);
    }

    public interface OnCropImageCompleteListener {
        void onCropImageComplete(CropImageView view, CropResult result);
    }

    public static class CropResult {
        private final Bitmap bitmap;
        private final Exception error;

        CropResult(Bitmap bitmap, Exception error) {
            this.bitmap = bitmap;
            this.error = error;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public boolean isSuccessful() {
            return error == null;
        }
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Paint shadePaint = new Paint();
    private final Paint linePaint = new Paint();

    private Bitmap bitmap;
    /** The crop area, in the bitmap's pixels. */
    private final Rect cropRect = new Rect();
    private int aspectRatioX = 1;
    private int aspectRatioY = 1;
    private boolean fixedAspectRatio;
    private Guidelines guidelines = Guidelines.ON_TOUCH;
    private OnSetImageUriCompleteListener onSetImageUriCompleteListener;
    private OnCropImageCompleteListener onCropImageCompleteListener;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        shadePaint.setColor(0x99000000);
        linePaint.setColor(Color.WHITE);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        this.aspectRatioX = aspectRatioX;
        this.aspectRatioY = aspectRatioY;
        resetCropRect();
    }

    public void setFixedAspectRatio(boolean fixedAspectRatio) {
        this.fixedAspectRatio = fixedAspectRatio;
        resetCropRect();
    }

    public void setGuidelines(Guidelines guidelines) {
        this.guidelines = guidelines;
        invalidate();
    }

    public void setOnSetImageUriCompleteListener(OnSetImageUriCompleteListener listener) {
        this.onSetImageUriCompleteListener = listener;
    }

    public void setOnCropImageCompleteListener(OnCropImageCompleteListener listener) {
        this.onCropImageCompleteListener = listener;
    }

    /** Loads the image; the listener hears the outcome on the main looper. */
    public void setImageUriAsync(final Uri uri) {
        // Unlike the library, which decodes the image on a background task, this stub decodes on
        // the calling thread; only the listener call is posted.
        Exception error = null;
        try {
            bitmap = decode(uri);
            setImageBitmap(bitmap);
            resetCropRect();
        } catch (Exception e) {
            error = e;
        }
        final Exception failure = error;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (onSetImageUriCompleteListener != null) {
                    onSetImageUriCompleteListener.onSetImageUriComplete(CropImageView.this, uri, failure);
                }
            }
        });
    }

    /** Sets the crop area back to the largest centred rectangle of the aspect ratio (or the whole image). */
    public void resetCropRect() {
        if (bitmap == null) {
            cropRect.setEmpty();
            return;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (fixedAspectRatio && aspectRatioX > 0 && aspectRatioY > 0) {
            if ((long) width * aspectRatioY > (long) height * aspectRatioX) {
                width = (int) ((long) height * aspectRatioX / aspectRatioY);
            } else {
                height = (int) ((long) width * aspectRatioY / aspectRatioX);
            }
        }
        int left = (bitmap.getWidth() - width) / 2;
        int top = (bitmap.getHeight() - height) / 2;
        cropRect.set(left, top, left + width, top + height);
        invalidate();
    }

    /** Crops the crop area out of the image; the listener hears the result on the main looper. */
    public void getCroppedImageAsync() {
        // The crop also runs on the calling thread here, unlike the library's background task;
        // only the result is posted.
        Bitmap cropped = null;
        Exception error = null;
        if (bitmap == null || cropRect.isEmpty()) {
            error = new IllegalStateException("no image to crop");
        } else {
            try {
                cropped = Bitmap.createBitmap(bitmap, cropRect.left, cropRect.top, cropRect.width(), cropRect.height());
            } catch (RuntimeException | OutOfMemoryError e) {
                error = new Exception(e);
            }
        }
        final CropResult result = new CropResult(cropped, error);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (onCropImageCompleteListener != null) {
                    onCropImageCompleteListener.onCropImageComplete(CropImageView.this, result);
                }
            }
        });
    }

    /**
     * Guidelines are drawn only for ON. This stub has no touch handling, so ON_TOUCH never shows
     * them and the user cannot move or resize the crop area, both of which the library supports.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || cropRect.isEmpty()) {
            return;
        }
        // The crop area in view coordinates; the rest of the image is shaded.
        RectF area = new RectF(cropRect);
        getImageMatrix().mapRect(area);
        area.offset(getPaddingLeft(), getPaddingTop());
        RectF image = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        getImageMatrix().mapRect(image);
        image.offset(getPaddingLeft(), getPaddingTop());
        canvas.drawRect(image.left, image.top, image.right, area.top, shadePaint);
        canvas.drawRect(image.left, area.bottom, image.right, image.bottom, shadePaint);
        canvas.drawRect(image.left, area.top, area.left, area.bottom, shadePaint);
        canvas.drawRect(area.right, area.top, image.right, area.bottom, shadePaint);
        canvas.drawRect(area, linePaint);
        if (guidelines == Guidelines.ON) {
            float thirdX = area.width() / 3;
            float thirdY = area.height() / 3;
            for (int i = 1; i < 3; i++) {
                canvas.drawLine(area.left + thirdX * i, area.top, area.left + thirdX * i, area.bottom, linePaint);
                canvas.drawLine(area.left, area.top + thirdY * i, area.right, area.top + thirdY * i, linePaint);
            }
        }
    }

    private Bitmap decode(Uri uri) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream in = open(uri)) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap decoded;
        try (InputStream in = open(uri)) {
            decoded = BitmapFactory.decodeStream(in, null, options);
        }
        if (decoded == null) {
            throw new IOException("cannot decode image " + uri);
        }
        return decoded;
    }

    private InputStream open(Uri uri) throws IOException {
        InputStream in = getContext().getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("cannot open " + uri);
        }
        return in;
    }
}
