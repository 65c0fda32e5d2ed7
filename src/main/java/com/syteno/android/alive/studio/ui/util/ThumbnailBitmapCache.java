package com.syteno.android.alive.studio.ui.util;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;
import androidx.collection.LruCache;

/**
 * Process-wide in-memory thumbnail cache bounded by total bitmap size rather than entry count.
 */
public class ThumbnailBitmapCache {

    private static ThumbnailBitmapCache instance = new ThumbnailBitmapCache();

    private final LruCache<String, Bitmap> cache;

    private ThumbnailBitmapCache() {
        // Get max available VM memory, exceeding this amount will throw an
        // OutOfMemory exception. Stored in kilobytes as LruCache takes an
        // int in its constructor.
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);

        // Use 1/8th of the available memory for this memory cache.
        final int cacheSize = maxMemory / 8;
        // E.g. a 256 MB heap gives 262,144 KB and a 32,768 KB cache; a 200x200 ARGB_8888 thumbnail
        // counts as 156 KB.
        cache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(final String key, final Bitmap bitmap) {
                // The cache size will be measured in kilobytes rather than
                // number of items.
                return bitmap.getByteCount() / 1024;
            }
        };
    }

    public static ThumbnailBitmapCache getInstance() {
        return instance;
    }

    @Nullable
    public Bitmap getBitmapFromMemCache(final String key) {
        return cache.get(key);
    }

    public void putBitmap(String key, final Bitmap bitmap) {
        // The lock makes check-then-put atomic among these methods; the first bitmap stored for a
        // key is kept and later ones are ignored.
        synchronized (cache) {
            if (getBitmapFromMemCache(key) == null) {
                cache.put(key, bitmap);
            }
        }
    }

    public void removeBitmap(String key) {
        synchronized (cache) {
            if (getBitmapFromMemCache(key) != null) {
                cache.remove(key);
            }
        }
    }

    public void reset() {
        if (cache != null) {
            cache.evictAll();
        }
    }
}
