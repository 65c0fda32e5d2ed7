// Stand-in for Intel Media for Mobile's AudioFormat: an audio track format (codec, rate, channels, encoder settings).
package org.m4m;

import org.m4m.domain.MediaFormat;

public abstract class AudioFormat extends MediaFormat {

    private final int sampleRate;
    private final int channelCount;
    private int bitRateInBytes;
    private int profile;

    protected AudioFormat(String mimeType, int sampleRate, int channelCount) {
        setMimeType(mimeType);
        this.sampleRate = sampleRate;
        this.channelCount = channelCount;
    }

    public String getAudioCodec() {
        return getMimeType();
    }

    public void setAudioBitrateInBytes(int bitRate) {
        bitRateInBytes = bitRate;
    }

    public void setAudioProfile(int profile) {
        this.profile = profile;
    }
}
