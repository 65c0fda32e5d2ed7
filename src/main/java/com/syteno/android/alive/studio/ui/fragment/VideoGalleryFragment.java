/*
 * Supplies BaseGalleryFragment with a filtered MediaStore video query and turns photo mode off, so
 * the grid adapter receives the duration the base class expects in column 1.
 */
package com.syteno.android.alive.studio.ui.fragment;

import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;
import android.provider.MediaStore;

/**
 * The gallery's video page: MP4 videos of at least one second, newest first.
 */
public class VideoGalleryFragment extends BaseGalleryFragment {

    public static VideoGalleryFragment newInstance(int position) {
        VideoGalleryFragment fragment = new VideoGalleryFragment();
        fragment.setArguments(createArguments(position));
        return fragment;
    }

    @Override
    protected Cursor queryMedia(Context context) {
        // Column order matters: the base class reads the id from column 0 and the duration, in
        // milliseconds, from column 1.
        String[] projection = {
                BaseColumns._ID,
                MediaStore.Video.Media.DURATION,
        };
        // Bound arguments keep the values out of the SQL text. The 1000 ms floor drops short
        // clips, so a 999 ms clip is left out while a 1000 ms one is listed.
        return context.getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection,
                MediaStore.Video.Media.MIME_TYPE + "= ? AND " + MediaStore.Video.Media.DURATION + " >= ?",
                new String[]{"video/mp4", String.valueOf(1000)},
                BaseColumns._ID + " DESC");
    }

    @Override
    protected boolean showPhotos() {
        return false;
    }
}
