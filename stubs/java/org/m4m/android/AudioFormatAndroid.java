// Stand-in for Intel Media for Mobile's android.AudioFormatAndroid.
package org.m4m.android;

import org.m4m.AudioFormat;

public class AudioFormatAndroid extends AudioFormat {

    public AudioFormatAndroid(String mimeType, int sampleRate, int channelCount) {
        super(mimeType, sampleRate, channelCount);
    }
}
