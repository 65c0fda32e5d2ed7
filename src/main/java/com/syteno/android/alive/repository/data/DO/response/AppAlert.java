package com.syteno.android.alive.repository.data.DO.response;

/**
 * 落地页弹窗对象
 **/
public class AppAlert {

    /**
     * 落地页弹窗id
     */
    public int alertId;
    /**
     * 落地页弹窗按钮文案
     */
    public String buttonText;
    /**
     * 跳转后内容
     */
    public String content;
    /**
     * 跳转后内容附加信息
     */
    public String extra;
    /**
     * 截取首页新增后图片
     */
    public String image;
    /**
     * 跳转后内容详情
     */
    public String jumpInfo;
    /**
     * 落地页弹窗操作类型（1：跳转到app内，2：跳转到web，3：跳转到文章详情，4：跳转到排行榜，5：跳转到文章提案详情，6:跳转到我的文章列表，7:跳转到ACN详情，8:跳转到power card，9:跳转到评论详情，10:跳转到ACN Ranking List）
     */
    public int jumpType;
    /**
     * 落地页弹窗标题
     */
    public String title;

}
