/*
 * Comment model whose replies nest in comments, with view state kept alongside the fields the
 * server sends.
 */
package com.syteno.android.alive.repository.data.DO.response;

import com.syteno.android.alive.repository.data.DO.CommentStatus;

import java.util.List;

public class Comment {



    /**
     * 评论id
     */
    public int commentId;

    /**
     * 评论内容
     */
    public String commentBody;

    /**
     * 被回复者
     */
    public BriefUser replyTo;

    /**
     * 评论者
     */
    public BriefUser commenter;

    /**
     * 状态:
     * 0:删除
     * 1:正常
     */
    public int state;


    /**
     * 评论时间
     */
    public String regDate;

    /**
     * 父级id
     */
    public int parentCommentId;

    /**
     * 文章id
     */
    public int articleId;

    /**
     * 高亮
     */
    public boolean highLight;

    /**
     * 置顶
     * true 是
     * false 否
     */
    public boolean fixed;

    /**
     * 上楼之前的评论数
     */
    public int beforeCountNum;

    /**
     * 下楼之后的评论数
     */
    public int afterCountNum;

    /**
     * 楼中楼
     */
    public List<Comment> comments;


    /**
     * 删除
     */
    public static final int STATE_DELETED = 0;


    /**
     * Every new instance starts as NORMAL.
     */
    public CommentStatus status = CommentStatus.NORMAL;


    /**
     * Each comment gets its own Attribute objects for its previous and bellow sides, so flags set
     * on one comment do not touch another.
     */
    public Attribute previous = new Attribute();

    public Attribute bellow = new Attribute();


    /**
     * Kept apart from the isLoading flags inside previous and bellow.
     */
    public boolean isLoading;

    /**
     * Holds the isLoading and tuck flags for one side of a comment.
     */
    public static class Attribute {
        public boolean isLoading;
        public boolean tuck;
    }


}
