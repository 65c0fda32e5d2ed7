// Stand-in for Intel Media for Mobile's domain.MediaFormat: the format of one track of a media file.
package org.m4m.domain;

public abstract class MediaFormat {

    private String mimeType;
    private long durationUs;

    public String getMimeType() {
        return mimeType;
    }

    protected void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    /** Duration of the track in microseconds. */
    public long getDuration() {
        return durationUs;
    }

    public void setDuration(long durationUs) {
        this.durationUs = durationUs;
    }
}
