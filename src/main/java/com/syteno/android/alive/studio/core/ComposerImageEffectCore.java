package com.syteno.android.alive.studio.core;

import android.content.Context;

import com.syteno.android.alive.studio.core.effect.ImageAnimationEffect;
import com.syteno.android.alive.studio.model.upload.Resolution;

import java.io.IOException;

import org.m4m.IProgressListener;
import org.m4m.MediaComposer;
import org.m4m.MediaFileInfo;

/**
 * Makes a clip of one photo: the given (blank) video is transcoded to the target size with the
 * photo drawn over its frames.
 */
public class ComposerImageEffectCore extends ComposerTranscodeCore {
    private final Context context;
    private final String imagePath;

    public ComposerImageEffectCore(Context context, MediaFileInfo mediaFileInfo, String imagePath,
            String dstMediaPath, boolean squareCrop, IProgressListener listener) {
        super(context, mediaFileInfo, dstMediaPath, squareCrop, listener);
        this.context = context;
        this.imagePath = imagePath;
    }

    @Override
    protected void setTranscodeParameters(MediaComposer mediaComposer) throws IOException {
        super.setTranscodeParameters(mediaComposer);
        // The same target size as the superclass: 1024x1024 square, else 1280x720.
        Resolution resolution = mSquareCrop ? new Resolution(1024, 1024) : new Resolution(1280, 720);
        mediaComposer.addVideoEffect(new ImageAnimationEffect(context, imagePath, resolution, 0,
                mDuration, mFactory.getEglUtil()));
    }
}
