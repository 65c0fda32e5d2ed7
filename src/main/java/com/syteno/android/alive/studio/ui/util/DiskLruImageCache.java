/*
 * Stores bitmaps as compressed files in a size-bounded LRU disk cache under the app cache
 * directory, one value per key. Reads and existence checks run on the caller's thread; writes are
 * queued to a serial background task that compresses, commits and then recycles the bitmap. If the
 * cache cannot be opened or reopened, diskCache stays null and every public method returns false,
 * null or nothing.
 */
package com.syteno.android.alive.studio.ui.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;

import timber.log.Timber;

public class DiskLruImageCache {

    /**
     * Buffer size in bytes for both the decode input stream and the compress output stream.
     */
    private static int bufferSize = 8 * 1024;

    // the DiskLruCache
    @Nullable
    private DiskLruCache            diskCache;
    private Bitmap.CompressFormat   compressFormat = Bitmap.CompressFormat.PNG;
    private int                     quality        = 70;

    public DiskLruImageCache(Context context,
            String uniqueName,
            int diskCacheSize,
            Bitmap.CompressFormat compressFormat,
            int quality) {
        // Opening is tried up to three times; after the third IOException the error is only logged
        // and diskCache stays null, so the constructor never throws. Format and quality are stored
        // only on success.
        int tryCount = 0;
        boolean success = false;
        while (!success) {
            try {
                final File diskCacheDir = getCacheFile(context, uniqueName);
                // 155 is the app version and 1 the value count per entry; clearCache reopens with
                // the same pair, and they must stay in step because the library discards a cache
                // written under another app version.
                this.diskCache = DiskLruCache.open(diskCacheDir, 155,
                        1, diskCacheSize);
                this.compressFormat = compressFormat;
                this.quality = quality;
                success = true;
            } catch (IOException e) {
                tryCount++;
                if (tryCount == 3) {
                    // unable to create cache, give up
                    try {
                        throw e;
                    } catch (IOException io) {
                        Timber.e(io, io.toString());
                    }
                    break;
                }
            }
        }
    }


    public void clearCache() {
        if (diskCache == null) return;
        Timber.d("disk cache CLEARED");
        try {
            // Directory and size limit are read before delete(), which closes the cache, so it can
            // be reopened empty in place; if reopening fails the cache stays disabled from then
            // on.
            final File dir = diskCache.getDirectory();
            final long maxSize = diskCache.getMaxSize();
            diskCache.delete();
            diskCache = DiskLruCache.open(dir, 155, 1, maxSize);
        } catch (IOException e) {
            diskCache = null;
            Timber.w(e, e.toString());
        }
    }


    public boolean containsKey(final String key) {
        if (diskCache == null) return false;
        try (DiskLruCache.Snapshot snapshot = diskCache.get(key)) {
            if (snapshot != null) {
                // An entry counts only if its single value has a positive length, so a zero-length
                // value reads as absent.
                long length = snapshot.getLength(0);
                return length > 0;
            }
            return false;
        } catch (IOException e) {
            Timber.w(e, e.toString());
            return false;
        }
    }

    @Nullable
    public Bitmap getBitmap(final String key) {
        if (diskCache == null) return null;
        try (DiskLruCache.Snapshot snapshot = diskCache.get(key)) {
            if (snapshot == null) return null;
            final InputStream in = snapshot.getInputStream(0);
            if (in == null) return null;
            final InputStream buffIn = new BufferedInputStream(in, bufferSize);

            Timber.d("image read from disk : %s", key);
            // Decoding happens inside the try so the stream is consumed before the snapshot
            // closes; undecodable data yields null just like a miss.
            return BitmapFactory.decodeStream(buffIn);
        } catch (IOException e) {
            Timber.w(e, e.toString());
        }
        return null;
    }

    public void putBitmap(String key, Bitmap data) {
        if (diskCache == null) return;
        // Writes share AsyncTask's serial executor and finish one at a time in call order; once
        // the task's checks pass, the bitmap is recycled after the attempt, so callers must not
        // use it afterwards.
        new CacheWriteTask(this).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, key, data);
    }

    private File getCacheFile(Context context, String uniqueName) {
        final String cachePath = context.getCacheDir().getPath();
        return new File(cachePath + File.separator + uniqueName);
    }

    private static class CacheWriteTask extends AsyncTask<Object, Void, Void> {

        /**
         * Held weakly so a queued write does not keep the cache alive; if it has been collected
         * the write is skipped.
         */
        private WeakReference<DiskLruImageCache> cacheReference;

        private void releaseResources(DiskLruCache.Editor editor,
                OutputStream out) {
            try {
                if (editor != null) editor.abortUnlessCommitted();
                if (out != null) {
                    out.flush();
                    out.close();
                }
            } catch (IOException e) {
                Timber.e(e, e.toString());
            }
        }

        private CacheWriteTask(DiskLruImageCache cache) {
            cacheReference = new WeakReference<>(cache);
        }

        @Override
        protected Void doInBackground(Object... params) {
            DiskLruImageCache cache = cacheReference.get();
            String key = (String) params[0];
            Bitmap data = (Bitmap) params[1];

            if (cache == null || cache.diskCache == null ||
                    TextUtils.isEmpty(key) || data == null || data.isRecycled()) {
                return null;
            }
            DiskLruCache.Editor editor = null;
            BufferedOutputStream out = null;
            try {
                // The library gives no editor while another edit of the same key is open; that
                // case becomes an IOException so it is only logged.
                editor = cache.diskCache.edit(key);
                if (editor == null) {
                    throw new IOException("editor is null");
                }

                out = new BufferedOutputStream(editor.newOutputStream(0), bufferSize);
                if (data.compress(cache.compressFormat, cache.quality, out)) {
                    out.flush();
                    cache.diskCache.flush();
                    editor.commit();
                }
            } catch (IOException e) {
                Timber.e(e, e.toString());
            } finally {
                // Recycling happens whether or not the write succeeded, and before
                // releaseResources aborts any uncommitted edit.
                if (!data.isRecycled()) data.recycle();
                releaseResources(editor, out);
            }
            return null;
        }


    }
}
