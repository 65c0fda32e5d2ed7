/*
 * Lets Picasso load one video frame from a videoframe URI whose path is the video file and whose
 * fragment is the time in microseconds. If no frame is found there it steps backwards in time, and
 * if that fails too it returns a dark gray placeholder of the configured size.
 */
package com.syteno.android.alive.studio.ui.util;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;

import java.io.IOException;

/**
 * Uri format: videoframe://path_to_file#frame_offset
 */
public class PicassoVideoFrameRequestHandler extends RequestHandler {

    public static final String SCHEME = "videoframe";

    private final int width;
    private final int height;

    public PicassoVideoFrameRequestHandler(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public boolean canHandleRequest(Request data) {
        return SCHEME.equals(data.uri.getScheme());
    }

    @Override
    public Result load(Request request, int networkPolicy) throws IOException {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
        retriever.setDataSource(request.uri.getPath());

        // A missing or non-numeric fragment throws NumberFormatException here; the finally block
        // still releases the retriever.
        long frameOffsetUs = Long.parseLong(request.uri.getFragment());
        Bitmap bitmap = retriever.getFrameAtTime(frameOffsetUs, MediaMetadataRetriever.OPTION_CLOSEST);
        int count = 1;
        while (bitmap == null) {
            // The step grows each round, so from 1,000,000 the tries are 950,000, 850,000 and
            // 700,000, continuing until the offset would go negative.
            frameOffsetUs -= (50000 * count);   // step back a further 50ms per attempt

            if (frameOffsetUs < 0) break;

            bitmap = retriever.getFrameAtTime(frameOffsetUs, MediaMetadataRetriever.OPTION_CLOSEST);
            count++;
        }
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.DKGRAY);
        }
        return new Result(bitmap, Picasso.LoadedFrom.DISK);
        } finally {
            retriever.release();
        }
    }
}
