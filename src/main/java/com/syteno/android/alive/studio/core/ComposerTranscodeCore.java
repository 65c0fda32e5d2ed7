/*
 * Re-encodes one source media file to a destination path as H.264 video and AAC audio through an
 * m4m MediaComposer. The constructor reads the source duration and its audio and video formats
 * from the MediaFileInfo into fields. startTranscode then builds the factory and composer, applies
 * the source, target and encoder settings in setTranscodeParameters, and starts the composer. Any
 * exception goes to the listener's onError and the log. Subclasses override setTranscodeParameters
 * to add steps after the base settings. stopTranscode needs startTranscode to have run first.
 */
package com.syteno.android.alive.studio.core;

import android.content.Context;
import android.media.MediaCodecInfo;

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

public class ComposerTranscodeCore {
    /**
     * Stays null until transcode runs, so stopTranscode must only be called after startTranscode.
     */
    protected MediaComposer mMediaComposer;
    private Context context;
    private IProgressListener progressListener;
    protected String mDstMediaPath = null;
    /**
     * Created in transcode before setTranscodeParameters runs, so overrides of that method can use
     * it, for example for its EGL utility.
     */
    protected AndroidMediaObjectFactory mFactory;
    protected MediaFileInfo mMediaFileInfo = null;
    /**
     * Source duration in microseconds; it stays 0 until checkMediaFileInfo has run.
     */
    protected long mDuration = 0;
    protected AudioFormat mAudioFormat = null;
    protected VideoFormat  mVideoFormat = null;
    /**
     * The input frame size stays 0 by 0 when the source reports no video format.
     */
    protected int          mVideoWidthIn = 0;
    protected int          mVideoHeightIn = 0;
    /**
     * Chooses the target frame size: a 1024 by 1024 square when true, 1280 by 720 when false.
     */
    protected boolean mSquareCrop = true;

    public ComposerTranscodeCore(Context context, MediaFileInfo mediaFileInfo, String dstMediaPath, boolean squareCrop, IProgressListener progressListener) {
        this.context = context;
        mMediaFileInfo = mediaFileInfo;
        mDstMediaPath = dstMediaPath;
        mSquareCrop = squareCrop;
        this.progressListener = progressListener;
        Timber.d("uri : %s, dstMediaPath : %s", mMediaFileInfo.getUri().getString(), dstMediaPath);
        // init runs inside this constructor, before any subclass constructor body, so an override
        // of init sees the subclass's own fields unset.
        init();
    }

    protected void init() {
        checkMediaFileInfo();
    }

    protected void checkMediaFileInfo() {
        mDuration = mMediaFileInfo.getDurationInMicroSec();
        Timber.d("Duration : %d", mDuration);

        // Null when the source has no audio format info; the code only logs that case and does not
        // stop.
        mAudioFormat = (AudioFormat)mMediaFileInfo.getAudioFormat();
        if (mAudioFormat == null) {
            Timber.w("Audio format info unavailable");
        } else {
            Timber.d("AudioFormat : %s", mAudioFormat.getAudioCodec());
        }

        mVideoFormat = (VideoFormat)mMediaFileInfo.getVideoFormat();
        if (mVideoFormat == null) {
            Timber.w("Video format info unavailable");
        } else {
            mVideoWidthIn = mVideoFormat.getVideoFrameSize().width();
            mVideoHeightIn = mVideoFormat.getVideoFrameSize().height();
            Timber.d("VideoFormat : %s, VideoWidthIn : %d, VideoHeightIn : %d",  mVideoFormat.getVideoCodec(), mVideoWidthIn, mVideoHeightIn);
        }
    }

    /**
     * The output is AVC at the given size, with a bitrate value of 2000 passed as kilobytes, 10
     * frames per second and an I-frame interval of 1.
     */
    protected void configureVideoEncoder(MediaComposer mediaComposer, int videoWidth, int videoHeight) {
        VideoFormatAndroid videoFormat = new VideoFormatAndroid("video/avc", videoWidth, videoHeight);
        videoFormat.setVideoBitRateInKBytes(2000);
        videoFormat.setVideoFrameRate(10);
        videoFormat.setVideoIFrameInterval(1);
        mediaComposer.setTargetVideoFormat(videoFormat);
    }

    protected void configureAudioEncoder(MediaComposer mediaComposer) {
        // AAC-LC at 44100 Hz with 2 channels; 0x18000 is 98304 bytes as passed to the bitrate
        // setter.
        AudioFormatAndroid audioFormatAndroid = new AudioFormatAndroid("audio/mp4a-latm", 44100, 2);
        audioFormatAndroid.setAudioBitrateInBytes(0x18000);
        audioFormatAndroid.setAudioProfile(MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        mediaComposer.setTargetAudioFormat(audioFormatAndroid);
    }

    protected void setTranscodeParameters(MediaComposer mediaComposer) throws IOException {
        // The source is added first, so it is the only source file at index 0, which
        // ComposerTrimCore relies on.
        mediaComposer.addSourceFile(mMediaFileInfo.getUri());
        mediaComposer.setTargetFile(mDstMediaPath);

        final int flagWidthMax = 1280;
        // The target size is fixed and ignores the input size; for example, squareCrop true gives
        // 1280 - 256 = 1024 wide and 1024 high, and false gives 1280 by 720.
        int mediaWidth = mSquareCrop ? flagWidthMax - 256: flagWidthMax;
        int mediaHeight = !mSquareCrop ? 720 : 1024;
        configureVideoEncoder(mediaComposer, mediaWidth, mediaHeight);

        configureAudioEncoder(mediaComposer);
    }

    protected void transcode() throws IOException {
        // A new factory and composer are made on every call, replacing any earlier ones in the
        // fields.
        mFactory = new AndroidMediaObjectFactory(context);
        mMediaComposer = new MediaComposer(mFactory, progressListener);
        setTranscodeParameters(mMediaComposer);
        mMediaComposer.start();
    }

    public void startTranscode() {
        // Catches every Exception, not only IOException, and notifies the listener before logging;
        // the log message falls back to toString when the exception has no message.
        try {
            transcode();
        } catch (Exception e) {
            progressListener.onError(e);
            Timber.e(e, e.getMessage() != null ? e.getMessage() : e.toString());
        }
    }

    public void stopTranscode() {
        mMediaComposer.stop();
    }
}
