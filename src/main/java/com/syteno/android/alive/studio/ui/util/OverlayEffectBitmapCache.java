/*
 * Process-wide holder of a 100 MB disk cache for effect bitmaps, keyed by the lowercased category
 * followed by the effect id, so "Blur" and 3 become "blur3". The disk cache is opened on the first
 * getInstance call and reused, so later contexts are ignored.
 */
package com.syteno.android.alive.studio.ui.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.annotation.Nullable;

public class OverlayEffectBitmapCache {

    private static OverlayEffectBitmapCache instance = new OverlayEffectBitmapCache();

    private DiskLruImageCache diskCache;

    private OverlayEffectBitmapCache() {
    }

    private void initCache(Context context) {
        if (diskCache != null) return;

        diskCache = new DiskLruImageCache(context, "alive_effect_cache", 100 * 1024 * 1024,
                Bitmap.CompressFormat.PNG, 70);
    }

    public static OverlayEffectBitmapCache getInstance(Context context) {
        instance.initCache(context);
        return instance;
    }

    public boolean containsBitmap(String category, int effectId) {
        if (TextUtils.isEmpty(category)) return false;
        String key = category.toLowerCase() + effectId;
        return diskCache.containsKey(key);
    }

    @Nullable
    public Bitmap getBitmapFromMemCache(String category, int effectId) {
        if (TextUtils.isEmpty(category)) return null;
        String key = category.toLowerCase() + effectId;
        // Despite the method name, this reads from the disk cache on the calling thread.
        return diskCache.getBitmap(key);
    }

    public void putBitmap(String category, int effectId, Bitmap bitmap) {
        if (TextUtils.isEmpty(category)) return;
        String key = category.toLowerCase() + effectId;
        // An existing key is never overwritten, and in that case the bitmap is not handed to the
        // writer and so is not recycled.
        if (diskCache.containsKey(key)) return;
        diskCache.putBitmap(key, bitmap);
    }

    public void reset() {
        if (diskCache != null) diskCache.clearCache();
    }
}
