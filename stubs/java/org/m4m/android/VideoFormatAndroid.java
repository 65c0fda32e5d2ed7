// Stand-in for Intel Media for Mobile's android.VideoFormatAndroid.
package org.m4m.android;

import org.m4m.VideoFormat;

public class VideoFormatAndroid extends VideoFormat {

    public VideoFormatAndroid(String mimeType, int width, int height) {
        super(mimeType, width, height);
    }
}
