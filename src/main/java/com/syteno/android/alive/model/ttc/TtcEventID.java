/*
 * Integer codes identifying each kind of user action reported as a TTC event, such as posting,
 * liking, commenting, following or watching video.
 */
package com.syteno.android.alive.model.ttc;

/**
 * Codes are not contiguous (106, 107 and 116 to 126 are unused here) and REPORT_COMMENT, 127, is
 * declared after 128; all values are distinct.
 */
public class TtcEventID {
    //发布视频
    public static final int POST_VIDEO = 102;
    //删除视频
    public static final int DEL_VIDEO = 103;
    //点赞视频
    public static final int LIKE_VIDEO = 104;
    //取消赞视频
    public static final int UNLIKE_VIDEO = 105;
    //评论视频
    public static final int COMMENT_VIDEO = 108;
    //评论评论
    public static final int COMMENT_COMMENT = 109;
    //删除评论
    public static final int DEL_COMMENT = 110;
    //分享文章
    public static final int SHARE_ARTICLE = 111;
    //打开DApp
    public static final int OPEN_DAPP = 112;
    //关注用户
    public static final int FOLLOW_USER = 113;
    //取消关注用户
    public static final int UNFOLLOW_USER = 114;
    //举报文章
    public static final int REPORT_ARTICLE = 115;
    // 看视频时长
    public static final int WATCH_VIDEO_DURATION = 128;
    // 举报评论
    public static final int REPORT_COMMENT = 127;
    //选择视频
    public static final int PICK_VIDEO = 129;
    //获取影响力
    public static final int GET_INFLUENCE = 130;
}
