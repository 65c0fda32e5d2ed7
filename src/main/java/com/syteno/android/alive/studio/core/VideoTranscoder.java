/*
 * Re-encodes one source media file into an H.264 video plus AAC audio file at a target resolution,
 * using the m4m MediaComposer. A Builder collects the context, source info, resolution, output
 * path and progress listener, and build() passes them to the constructor. startTranscode() creates
 * a fresh object factory and composer, lets setTranscodeParameters add the source and target and
 * configure both encoders, then starts the composer; any exception goes to the listener's onError.
 * Subclasses extend setTranscodeParameters after the base setup, relying on mFactory being set
 * first. stopTranscode acts on the composer made by the last transcode, so it belongs after
 * startTranscode.
 */
package com.syteno.android.alive.studio.core;

import android.content.Context;
import android.media.MediaCodecInfo;

import androidx.annotation.NonNull;

import com.syteno.android.alive.studio.model.upload.Resolution;

import java.io.IOException;

import org.m4m.AudioFormat;
import org.m4m.IProgressListener;
import org.m4m.MediaComposer;
import org.m4m.MediaFileInfo;
import org.m4m.VideoFormat;
import org.m4m.android.AndroidMediaObjectFactory;
import org.m4m.android.AudioFormatAndroid;
import org.m4m.android.VideoFormatAndroid;

import timber.log.Timber;

@SuppressWarnings({"WeakerAccess", "unused"})
public class VideoTranscoder {

    protected Context mContext;
    protected MediaFileInfo mMediaFileInfo;
    protected String mOutputPath;

    protected AndroidMediaObjectFactory mFactory;
    protected MediaComposer mMediaComposer;
    protected IProgressListener mProgressListener;
    protected Resolution mResolution;

    protected VideoTranscoder(Builder builder) {
        mContext = builder.context;
        mMediaFileInfo = builder.mediaFileInfo;
        mResolution = builder.resolution;
        mOutputPath = builder.outputPath;
        mProgressListener = builder.progressListener;
    }

    // Only logs: duration, audio codec, video codec and frame size; a missing audio or video
    // format gives a warning rather than an error.
    protected void checkMediaFileInfo() {
        Timber.d("durationUs : %d", mMediaFileInfo.getDurationInMicroSec());

        AudioFormat audioFormat = (AudioFormat) mMediaFileInfo.getAudioFormat();
        if (audioFormat == null) {
            Timber.w("Audio format info unavailable");
        } else {
            Timber.d("AudioFormat : %s", audioFormat.getAudioCodec());
        }

        VideoFormat videoFormat = (VideoFormat) mMediaFileInfo.getVideoFormat();
        if (videoFormat == null) {
            Timber.w("Video format info unavailable");
        } else {
            org.m4m.domain.Resolution resourceResolution = videoFormat.getVideoFrameSize();
            if (resourceResolution != null ) {
                int videoWidthIn = resourceResolution.width();
                int videoHeightIn = resourceResolution.height();

                Timber.d("VideoFormat : %s, VideoWidthIn : %d, VideoHeightIn : %d", videoFormat.getVideoCodec(), videoWidthIn, videoHeightIn);
            }
        }
    }

    protected void configureAudioEncoder(MediaComposer mediaComposer) {
        // AAC-LC at 44100 Hz, two channels; the bitrate argument works out to 32 * 3 * 1024 =
        // 98304.
        AudioFormat audioFormat = new AudioFormatAndroid("audio/mp4a-latm", 44100, 2);
        audioFormat.setAudioBitrateInBytes(32 * 3 * 1024);
        audioFormat.setAudioProfile(MediaCodecInfo.CodecProfileLevel.AACObjectLC);

        mediaComposer.setTargetAudioFormat(audioFormat);
    }

    protected void configureVideoEncoder(MediaComposer mediaComposer, int width, int height) {
        VideoFormat videoFormat = new VideoFormatAndroid("video/avc", width, height);

        // Bitrate follows the target height: a 1280x720 target gets 2000, an 854x480 target gets
        // 1000.
        int bitRate = (mResolution.height >= 720) ? 2 * 1000 : 1000;

        videoFormat.setVideoBitRateInKBytes(bitRate);
        videoFormat.setVideoFrameRate(30);
        // 30 frames per second with a key-frame interval of 1.
        videoFormat.setVideoIFrameInterval(1);
        mediaComposer.setTargetVideoFormat(videoFormat);
    }

    protected void setTranscodeParameters(MediaComposer mediaComposer) throws IOException {
        mediaComposer.addSourceFile(mMediaFileInfo.getUri());
        mediaComposer.setTargetFile(mOutputPath);

        // Width and height come from mResolution, so the builder must have been given a resolution
        // before build().
        configureVideoEncoder(mediaComposer, mResolution.width, mResolution.height);
        configureAudioEncoder(mediaComposer);
    }

    public void startTranscode() {
        try {
            transcode();
        } catch (Exception e) {
            // The listener hears of the failure before it is logged; the message falls back to
            // toString() when getMessage() is null.
            mProgressListener.onError(e);
            Timber.e(e, e.getMessage() != null ? e.getMessage() : e.toString());
        }
    }

    public void stopTranscode() {
        mMediaComposer.stop();
    }

    protected void transcode() throws Exception {
        // The factory must be assigned before setTranscodeParameters runs, because subclasses read
        // mFactory.getEglUtil() while adding their effects.
        mFactory = new AndroidMediaObjectFactory(mContext);
        mMediaComposer = new MediaComposer(mFactory, mProgressListener);

        setTranscodeParameters(mMediaComposer);
        mMediaComposer.start();
    }

    // Only the context is taken up front; the setters chain by returning this, and subclass
    // builders override build() to create their own transcoder type.
    @SuppressWarnings("WeakerAccess")
    public static class Builder {

        private Context context;
        private MediaFileInfo mediaFileInfo;
        private Resolution resolution;
        private String outputPath;
        private IProgressListener progressListener;

        public Builder(Context context) {
            this.context = context;
        }

        public VideoTranscoder build() {
            return new VideoTranscoder(this);
        }

        public Builder setMediaFileInfo(@NonNull MediaFileInfo mediaFileInfo) {
            this.mediaFileInfo = mediaFileInfo;
            return this;
        }

        public Builder setOutputPath(@NonNull String outputPath) {
            this.outputPath = outputPath;
            return this;
        }

        public Builder setProgressListener(IProgressListener progressListener) {
            this.progressListener = progressListener;
            return this;
        }

        public Builder setResolution(Resolution resolution) {
            this.resolution = resolution;
            return this;
        }
    }
}
