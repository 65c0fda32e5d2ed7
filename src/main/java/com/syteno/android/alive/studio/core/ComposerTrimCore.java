/*
 * Extends the base transcode by also reading the source's width, height and rotation with
 * MediaMetadataRetriever. It adds a blur effect when the rotated source aspect ratio differs from
 * the target one, and trims the only source file to one segment. The segment bounds are set after
 * the base constructor finishes, but they are read only in setTranscodeParameters, which runs
 * later from startTranscode.
 */
package com.syteno.android.alive.studio.core;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.syteno.android.alive.studio.core.effect.BlurEffectRS;

import java.io.IOException;

import org.m4m.IProgressListener;
import org.m4m.MediaComposer;
import org.m4m.MediaFile;
import org.m4m.MediaFileInfo;
import org.m4m.domain.Pair;

import timber.log.Timber;

/**
 * setTranscodeParameters is overridden to crop / resize and to trim the source to one segment.
 */
public class ComposerTrimCore extends ComposerTranscodeCore {
    /**
     * Kept here because the base class's context field is private; the blur effect needs it.
     */
    private Context context;
    /**
     * The segment bounds are handed unchanged to MediaFile.addSegment as a pair.
     */
    private long segmentStart;
    private long segmentEnd;

    public ComposerTrimCore(
            Context context,
            MediaFileInfo mediaFileInfo,
            String dstMediaPath,
            long segmentStart,
            long segmentEnd,
            boolean squareCrop,
            IProgressListener listener) {
        super(context, mediaFileInfo, dstMediaPath, squareCrop, listener);
        this.context = context;
        this.segmentStart = segmentStart;
        this.segmentEnd = segmentEnd;
    }

    @Override
    protected void setTranscodeParameters(MediaComposer mediaComposer) throws IOException {
        // Runs first so the source file exists at index 0 and the encoder settings are in place
        // before the effect and segment are added.
        super.setTranscodeParameters(mediaComposer);

        MediaMetadataRetriever retreiver = new MediaMetadataRetriever();
        String width;
        String height;
        String rotationStr;
        try {
            retreiver.setDataSource(mMediaFileInfo.getUri().getString());
            width = retreiver.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            height = retreiver.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            rotationStr = retreiver.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
        } finally {
            // The retriever is released even when setDataSource or extraction throws.
            retreiver.release();
        }
        // A missing or empty rotation counts as 0.
        int videoOrientation = TextUtils.isEmpty(rotationStr) ? 0 : Integer.parseInt(rotationStr);
        float srcWidth = Float.parseFloat(width);
        float srcHeight = Float.parseFloat(height);
        // To do : extractMetadata error check.
        Timber.d("rotation %s, width %s, height %s", videoOrientation, srcWidth, srcHeight);

        final int flagWidthMax = 1280;
        // Must match the size computed in the base class, since the blur effect renders at this
        // size.
        int mediaWidth = mSquareCrop ? flagWidthMax - 256 : flagWidthMax;
        int mediaHeight = !mSquareCrop ? 720 : 1024;

        // blur-fill when the source aspect ratio differs from the target one
        if ((videoOrientation == 0 || videoOrientation == 180 || videoOrientation == -180 ? srcWidth / srcHeight : srcHeight / srcWidth)
                != (float) mediaWidth / mediaHeight) {
            BlurEffectRS bm = new BlurEffectRS(videoOrientation, context, mFactory.getEglUtil(), 6, mediaWidth, mediaHeight);
            mediaComposer.addVideoEffect(bm);
        }

        // Index 0 is the single source added by the base setTranscodeParameters.
        MediaFile mediaFile = mediaComposer.getSourceFiles().get(0);
        mediaFile.addSegment(new Pair<>(segmentStart, segmentEnd));
    }
}
