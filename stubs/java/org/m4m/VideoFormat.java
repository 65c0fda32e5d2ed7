// Stand-in for Intel Media for Mobile's VideoFormat: a video track format (codec, frame size, encoder settings).
package org.m4m;

import org.m4m.domain.MediaFormat;
import org.m4m.domain.Resolution;

public abstract class VideoFormat extends MediaFormat {

    private Resolution frameSize;
    private int bitRateInKBytes;
    private int frameRate;
    private int iFrameInterval;

    protected VideoFormat(String mimeType, int width, int height) {
        setMimeType(mimeType);
        frameSize = new Resolution(width, height);
    }

    public String getVideoCodec() {
        return getMimeType();
    }

    public Resolution getVideoFrameSize() {
        return frameSize;
    }

    /**
     * In this stub these three setters only keep the value in a private field that has no getter,
     * unlike Intel Media for Mobile, which puts it on the format for the encoder.
     */
    public void setVideoBitRateInKBytes(int bitRate) {
        bitRateInKBytes = bitRate;
    }

    public void setVideoFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    public void setVideoIFrameInterval(int seconds) {
        iFrameInterval = seconds;
    }
}
