/*
 * Turns a still image into an animated video clip. After the base setup adds the source file and
 * configures the encoders, an ImageAnimationEffect draws the image at the target resolution with
 * the chosen animation type over durationUs, and the first source file is clipped to that length.
 * The builder adds image path, animation type and duration to the base fields.
 */
package com.syteno.android.alive.studio.core;

import android.content.Context;

import com.syteno.android.alive.studio.core.effect.ImageAnimationEffect;

import java.io.IOException;

import org.m4m.MediaComposer;
import org.m4m.MediaFile;
import org.m4m.domain.Pair;

@SuppressWarnings({"unused", "WeakerAccess"})
public class VideoTranscoderImage extends VideoTranscoder {
    private String imagePath;
    private int animationType;
    private long durationUs;

    private VideoTranscoderImage(Builder builder) {
        super(builder);
        imagePath = builder.imagePath;
        animationType = builder.animationType;
        durationUs = builder.durationUs;
    }

    @Override protected void setTranscodeParameters(MediaComposer mediaComposer) throws IOException {
        // The base call must come first: it adds the source file read back at index 0 below and
        // configures the encoders.
        super.setTranscodeParameters(mediaComposer);

        ImageAnimationEffect effect = new ImageAnimationEffect(mContext, imagePath, mResolution, animationType,
            durationUs, mFactory.getEglUtil());

        // The composer's first source is clipped to the span from 0 to durationUs; for example
        // 5000000 reads at most five seconds.
        mediaComposer.addVideoEffect(effect);

        ((MediaFile) mediaComposer.getSourceFiles()
            .get(0))
            .addSegment(new Pair<>(0L, durationUs));
    }

    @SuppressWarnings({"unused", "WeakerAccess"})
    public static class Builder extends VideoTranscoder.Builder {

        private String imagePath;
        private int animationType;
        private long durationUs;

        public Builder(Context context) {
            super(context);
        }

        // Returns the image subclass, so the extra fields set below reach its constructor.
        @Override public VideoTranscoder build() {
            return new VideoTranscoderImage(this);
        }

        public Builder setAnimationType(int animationType) {
            this.animationType = animationType;
            return this;
        }

        public VideoTranscoder.Builder setDurationUs(long durationUs) {
            this.durationUs = durationUs;
            return this;
        }

        public Builder setImagePath(String imagePath) {
            this.imagePath = imagePath;
            return this;
        }
    }
}
