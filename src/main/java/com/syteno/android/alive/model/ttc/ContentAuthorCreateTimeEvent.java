/*
 * Adds a content creation time, kept in seconds, to the content and author ids.
 */
package com.syteno.android.alive.model.ttc;

/**
 * 1、内容（视频）的id
 * 2、内容（视频）的发布者的id
 * 3、内容视频创建时间
 */
public class ContentAuthorCreateTimeEvent extends ContentAuthorEvent {
    //视频的创建时间，是使用秒级别的时间戳
    private int contentCreateTime;

    /**
     * Expects decimal milliseconds: "1600000000123" becomes 1600000000; null or non-numeric text
     * throws NumberFormatException.
     */
    public ContentAuthorCreateTimeEvent(String contentID, String contentAuthorID, String contentCreateTime) {
        super(contentID, contentAuthorID);
        //传入的是毫秒级别的时间戳，转换为秒
        this.contentCreateTime = (int) (Long.valueOf(contentCreateTime) / 1000);
    }

    public int getContentCreateTime() {
        return contentCreateTime;
    }
}
