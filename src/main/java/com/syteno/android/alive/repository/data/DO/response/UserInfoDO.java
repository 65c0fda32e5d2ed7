/*
 * Holds a user's profile, counts, email verification and power-ranking numbers as public fields.
 * The big power-level icon is the exception: it is private and reached only through accessors.
 * getPowerLvBigIcon hides it unless powerLv is positive, while getOriginPowerLvBigIcon returns it
 * unchecked.
 */
package com.syteno.android.alive.repository.data.DO.response;

public class UserInfoDO {
    public String userKey; // 用户ID
    public String userName; // 用户名
    public String aboutMe; // 用户自我介绍
    public String profilePicPath; // 用户头像URL
    public String largeProfilePicPath; // 用户大图URL
    public String backgroundPicPath; // 用户主页背景URL
    public int doIFollow; // 当前登录用户是否关注了该用户
    public int followingCount; // 关注数量
    public int followerCount; // 粉丝数量
    public int articleCount; // 用户投稿数量
    public int likedArticleCount; // 用户收藏数量
    public int totalViewCount; // 用户总视频浏览量
    public int dailyViewCount; // 用户每日视频最大浏览量
    public int emailVerifyState; // 用户邮箱是否认证绑定
    public String verifyEmail; // 已认证绑定的邮箱地址
    /**
     * Private, so reads go through getPowerLvBigIcon (gated on powerLv) or getOriginPowerLvBigIcon
     * (unchecked).
     */
    private String powerLvBigIcon; // 力量等级图标
    public String powerLvSmallIcon; // 力量等级图标
    public String activityHatPath; // 活动帽子图标
    public int isBlocked; // 是否被当前用户拉黑
    public int powerRank;
    public int powerScore;
    public int powerIncreaseScore;
    public int powerRisingStarsRank;
    public int powerLv;
    public int userScore;


    /**
     * Returns null whenever powerLv is 0 or negative, even if an icon is stored. For example,
     * powerLv 0 gives null, while powerLv 3 returns the stored path.
     */
    public String getPowerLvBigIcon(){
        if (powerLv > 0){
            return powerLvBigIcon;
        }else {
            return null;
        }
    }

    public void setPowerLvBigIcon(String powerLvBigIcon) {
        this.powerLvBigIcon = powerLvBigIcon;
    }

    /**
     * Skips the powerLv check and returns whatever was last stored.
     */
    public String getOriginPowerLvBigIcon() {
        return powerLvBigIcon;
    }
}
