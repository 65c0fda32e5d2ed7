/*
 * Pairs an author id with a content id, which it hands to ContentEvent; subclasses add creation
 * time and comment id.
 */
package com.syteno.android.alive.model.ttc;

public class ContentAuthorEvent extends ContentEvent {
    //上报TTC数据需要的数据
    //contentID 为视频ID
    private String contentAuthorID;

    public ContentAuthorEvent(String contentID, String contentAuthorID) {
        super(contentID);
        this.contentAuthorID = contentAuthorID;
    }

    public String getContentAuthorID() {
        return contentAuthorID;
    }
}
