/*
 * Holds the values of one comment event: the replying user, a comment id string, a sourceAI int
 * and a challengeId. The first three are public, while challengeId is private and has no accessor.
 */
package com.syteno.android.alive.statistics.bean;

/**
 * 发送人
 * 评论视频的id
 * 当前流的地址
 * 该视频的活动id
 */
public class CommentAI {
    public String replyUser;
    public String commentID;
    public int sourceAI;
    private int challengeId;

    public CommentAI(String replyUser, String commentID, int sourceAI, int challengeId) {
        this.replyUser = replyUser;
        this.commentID = commentID;
        this.sourceAI = sourceAI;
        this.challengeId = challengeId;
    }
}
