/*
 * Adds a comment id to the content, author and creation-time data; the comment id comes first in
 * the constructor, the rest go to the parent.
 */
package com.syteno.android.alive.model.ttc;

/**
 * 1、内容（视频）的id
 * 2、内容（视频）的发布者的id
 * 3、内容视频创建时间
 * 4、评论的id
 */
public class TtcCommentEvent extends ContentAuthorCreateTimeEvent {
    //评论的ID
    private String commentID;

    public TtcCommentEvent(String commentID, String contentID, String contentAuthorID, String contentCreateTime) {
        super(contentID, contentAuthorID, contentCreateTime);
        this.commentID = commentID;
    }

    public String getCommentID() {
        return commentID;
    }
}
