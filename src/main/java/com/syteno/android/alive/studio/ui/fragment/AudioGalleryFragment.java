/*
 * Supplies BaseGalleryFragment with a query over MediaStore images and turns photo mode on, so the
 * shared grid renders these rows as still images.
 */
package com.syteno.android.alive.studio.ui.fragment;

import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;
import android.provider.MediaStore;

/**
 * The gallery's second page, which the gallery's tab labels as photos: the device's images,
 * newest first.
 */
public class AudioGalleryFragment extends BaseGalleryFragment {

    public static AudioGalleryFragment newInstance(int position) {
        AudioGalleryFragment fragment = new AudioGalleryFragment();
        fragment.setArguments(createArguments(position));
        return fragment;
    }

    @Override
    protected Cursor queryMedia(Context context) {
        // Only the id column is projected, which meets the base rule that column 0 is the media
        // id; images need no duration column.
        String[] projection = {
                BaseColumns._ID,
        };
        // Sorting by descending id puts the rows added most recently first.
        return context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                null, null,
                BaseColumns._ID + " DESC");
    }

    @Override
    protected boolean showPhotos() {
        return true;
    }
}
