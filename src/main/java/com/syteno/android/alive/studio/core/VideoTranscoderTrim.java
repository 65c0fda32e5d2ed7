/*
 * Cuts a span out of a source video and re-encodes it at the target resolution. After the base
 * setup, the source's stored width, height and rotation are read with MediaMetadataRetriever. When
 * the rotation-adjusted aspect ratio differs from the target's, a BlurEffectRS is added for the
 * target size. Finally the first source file is clipped to the span from startTimeUs to endTimeUs
 * set through the builder.
 */
package com.syteno.android.alive.studio.core;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.syteno.android.alive.studio.core.effect.BlurEffectRS;
import com.syteno.android.alive.studio.model.upload.Resolution;

import java.io.IOException;

import org.m4m.MediaComposer;
import org.m4m.MediaFile;
import org.m4m.domain.Pair;

@SuppressWarnings("WeakerAccess")
public class VideoTranscoderTrim extends VideoTranscoder {

    private long startTimeUs;
    private long endTimeUs;

    private VideoTranscoderTrim(Builder builder) {
        super(builder);
        startTimeUs = builder.startTimeUs;
        endTimeUs = builder.endTimeUs;
    }

    @Override protected void setTranscodeParameters(MediaComposer mediaComposer) throws IOException {
        super.setTranscodeParameters(mediaComposer);

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        String w;
        String h;
        String rotation;
        try {
            retriever.setDataSource(mMediaFileInfo.getUri().getString());
            w = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            h = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
        } finally {
            // Released in finally, so the retriever is freed even when setDataSource or an
            // extraction throws.
            retriever.release();
        }

        // A missing rotation counts as 0; a width or height that fails to parse throws, and
        // startTranscode passes that to onError.
        int rotationAngle = TextUtils.isEmpty(rotation) ? 0 : Integer.parseInt(rotation);
        float width = Float.parseFloat(w);
        float height = Float.parseFloat(h);

        // Any angle other than 0, 180 or -180, such as 90 or 270, counts as swapped.
        boolean isSwapWidthHeight = !((rotationAngle == 0) || (rotationAngle == 180) || (rotationAngle == -180));
        // a rotated source shows its stored width and height swapped
        float inAspectRatio = (isSwapWidthHeight ? height / width : width / height);

        Resolution resolution = mResolution;
        // Example: 1920x1080 stored with rotation 90 gives 1080 / 1920 = 0.5625, unlike 1280 / 720
        // ≈ 1.78, so the blur effect is added.
        if (inAspectRatio != ((float) resolution.width / resolution.height)) {
            mediaComposer.addVideoEffect(new BlurEffectRS(rotationAngle, mContext,
                mFactory.getEglUtil(), mResolution.width, mResolution.height));
        }

        ((MediaFile) mediaComposer.getSourceFiles()
            .get(0))
            .addSegment(new Pair<>(startTimeUs, endTimeUs));
    }

    @SuppressWarnings({"WeakerAccess", "unused"})
    public static class Builder extends VideoTranscoder.Builder {

        private long startTimeUs;
        private long endTimeUs;

        public Builder(Context context) {
            super(context);
        }

        // Both bounds are in microseconds and become the segment added to the first source file.
        public VideoTranscoder.Builder setSegment(long startTimeUs, long endTimeUs) {
            this.startTimeUs = startTimeUs;
            this.endTimeUs = endTimeUs;
            return this;
        }

        @Override public VideoTranscoderTrim build() {
            return new VideoTranscoderTrim(this);
        }
    }
}
