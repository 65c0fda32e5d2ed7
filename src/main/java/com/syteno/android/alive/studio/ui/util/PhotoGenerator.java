/*
 * Writes one bitmap into the system image store on a background thread and reports the result on
 * the main thread. doInBackground does the MediaStore insert, logs any RuntimeException and turns
 * it into false. onPostExecute receives that Boolean, so the callback runs only after a successful
 * insert, and only if one was given.
 */
package com.syteno.android.alive.studio.ui.util;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.provider.MediaStore;

import timber.log.Timber;

/**
 * Saves a captured bitmap to the device's photo gallery off the main thread and reports success
 * on the main thread.
 */
public class PhotoGenerator extends AsyncTask<Void, Void, Boolean> {

    public interface OnPhotoGeneratedCallback {
        void onPhotoGenerated();
    }

    private final ContentResolver contentResolver;
    private final Bitmap bitmap;
    private final String name;
    private final OnPhotoGeneratedCallback callback;

    public PhotoGenerator(ContentResolver contentResolver, Bitmap bitmap, String name,
                          OnPhotoGeneratedCallback callback) {
        this.contentResolver = contentResolver;
        this.bitmap = bitmap;
        this.name = name;
        this.callback = callback;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        try {
            // insertImage returns the new image's URI as a string, or null when the insert fails,
            // so a null result counts as not saved.
            return MediaStore.Images.Media.insertImage(contentResolver, bitmap, name, null) != null;
        } catch (RuntimeException e) {
            Timber.e(e, e.toString());
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean saved) {
        if (saved && callback != null) {
            callback.onPhotoGenerated();
        }
    }
}
