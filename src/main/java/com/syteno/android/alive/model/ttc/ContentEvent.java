package com.syteno.android.alive.model.ttc;

/**
 * Holds only the ID of the content (video) an event is about, for TTC reporting.
 */
public class ContentEvent {
    //上报TTC数据需要的数据
    //contentID 为视频ID
    private String contentID;

    public ContentEvent(String contentID) {
        this.contentID = contentID;
    }

    public String getContentID() {
        return contentID;
    }
}
