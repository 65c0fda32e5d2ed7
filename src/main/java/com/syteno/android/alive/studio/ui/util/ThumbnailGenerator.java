/*
 * Produces one square thumbnail from a still image or a video frame on a background thread and
 * reports it to a listener with the caller's index. A Builder collects path, size, time and index;
 * start() queues the task, doInBackground ignores its arguments and reads the stored fields, and
 * onPostExecute delivers success or failure on the main thread.
 */
package com.syteno.android.alive.studio.ui.util;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.exifinterface.media.ExifInterface;

import com.syteno.android.alive.util.BitmapUtil;
import com.syteno.android.alive.util.StudioUtils;

import java.io.IOException;

import timber.log.Timber;

public class ThumbnailGenerator extends AsyncTask<String, Void, Bitmap> {

    private final String            sourcePath;
    private final int               thumbnailSize;
    private final long              timeUs;
    private final int               index;
    private final ThumbnailListener listener;

    /**
     * Uses AsyncTask's shared serial executor, so thumbnail jobs run one after another in the
     * order they are started.
     */
    public void start() {
        executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }

    private ThumbnailGenerator(Builder builder) {
        this.sourcePath = builder.sourcePath;
        this.index = builder.index;
        this.timeUs = builder.timeUs;
        this.thumbnailSize = builder.thumbnailSize;
        this.listener = builder.listener;
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        if (TextUtils.isEmpty(sourcePath)) return null;

        if (StudioUtils.isImageType(sourcePath)) {
            final Bitmap image = BitmapUtil.decodeImagePath(sourcePath, thumbnailSize,
                    thumbnailSize);
            // 1 is the EXIF normal orientation, kept when the file cannot be read; a readable file
            // without the tag yields 0 instead.
            int orientation = 1;
            try {
                final ExifInterface exif = new ExifInterface(sourcePath);
                orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
            } catch (IOException e) {
                Timber.w(e, e.toString());
            }
            final Bitmap rotated = BitmapUtil.rotateBitmap(image, orientation);
            // extractThumbnail center-crops to a thumbnailSize square and recycles its input when
            // it has to make a new bitmap.
            return ThumbnailUtils.extractThumbnail(rotated, thumbnailSize, thumbnailSize,
                    ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        } else {
            Bitmap bitmap;
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(sourcePath);

                // The first try uses the retriever's default seek option; the fallbacks use
                // OPTION_CLOSEST.
                bitmap = retriever.getFrameAtTime(timeUs);
                int count = 1;
                while (bitmap == null) {
                    // Each step is measured from the original time, so 120,000 us tries 70,000 and
                    // 20,000, then stops at -30,000.
                    long _timeUs = timeUs - (50000 * count);   // step back a further 50ms per attempt
                    if (_timeUs < 0) {
                        break;
                    }
                    bitmap = retriever.getFrameAtTime(_timeUs,
                            MediaMetadataRetriever.OPTION_CLOSEST);
                    count++;
                }
                if (bitmap == null) {
                    bitmap = Bitmap.createBitmap(thumbnailSize, thumbnailSize, Bitmap.Config.RGB_565);
                    bitmap.eraseColor(Color.DKGRAY);
                }
                return ThumbnailUtils.extractThumbnail(bitmap,
                        thumbnailSize, thumbnailSize,
                        ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
            } catch (Exception ex) {
                // Any exception in the video path is logged and leaves a null result, which
                // onPostExecute reports as a failure.
                Timber.e(ex, ex.toString());
            } finally {
                try { retriever.release(); } catch (IOException ignored) { }
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        // The listener is called without a null check, so setThumbnailListener is required before
        // build().
        if (bitmap != null) {
            listener.onGenerateSuccess(index, bitmap);
        } else {
            listener.onGenerateFailed(index);
        }
    }

    public interface ThumbnailListener {
        void onGenerateSuccess(int index, Bitmap bitmap);

        void onGenerateFailed(int index);
    }

    /**
     * Unset fields keep Java defaults: a null path makes the task fail at once, and time 0 asks
     * for the first frame.
     */
    public static class Builder {
        private String sourcePath;
        private int thumbnailSize;
        private long timeUs;
        private int index;
        private ThumbnailListener listener;

        public ThumbnailGenerator build() {
            return new ThumbnailGenerator(this);
        }

        public Builder setIndex(int index) {
            this.index = index;
            return this;
        }

        public Builder setSourcePath(String sourcePath) {
            this.sourcePath = sourcePath;
            return this;
        }

        public Builder setThumbnailListener(ThumbnailListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setThumbnailSize(int thumbnailSize) {
            this.thumbnailSize = thumbnailSize;
            return this;
        }

        public Builder setTimeUs(long timeUs) {
            this.timeUs = timeUs;
            return this;
        }
    }
}
