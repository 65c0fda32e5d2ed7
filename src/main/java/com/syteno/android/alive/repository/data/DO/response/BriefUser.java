package com.syteno.android.alive.repository.data.DO.response;

/**
 * 用户信息info
 */
public class BriefUser {

    /**
     * 用户头像地址
     */
    public String profilePicPath;
    /**
     * 用户key
     */
    public String userKey;
    /**
     * 用户名称
     */
    public String userName;
    /**
     * 用户ACN 金额
     */
    public long userScore;
    /**
     * 活动身份帽子路径
     */
    public String activityHatPath;
    /**
     * 用户关注状态
     */
    public boolean doIFollow;
    /**
     * 用户拉黑状态
     * true 拉黑; false 没有
     */
    public boolean isBlocked;

    /**
     * 0 无等级
     * 1-5  初出茅庐 (Novice), 黄铜下士 (Brass Private), 白银士官 (Silver Sergeant), 黄金中士 (Gold Sergeant), 铂金上士 (Platinum Sergeant)
     * 6-10 钻石准尉 (Diamond Warrant), 铬合金少尉 (Chrome Alloy 2nd LT.), 钨合金中尉 (Tungsten Alloy 1nd LT.), 钽合金上尉 (Tantalum Captain), 铱合金少校 (Iridium Major)
     * 11-15 镭合金中校 (Rhenium Colonel), 锇合金上校(Osmium Senior Colonel), 铪合金少将 (Hafnium Lt.General), 超导合金中将 (Superconducting Alloy General), 膺合金上将 (Bohrium Generalissimo)
     * 16 原子薪火 (Atomic Bonfire)
     */
    public int powerLv;


    /**
     * 等级序号
     */
    public int powerScore;

    /**
     * 等级小图标（无等级时返回null）
     */
    private String powerLvSmallIcon;

    /**
     * Returns null whenever powerLv is zero or negative, even if an icon was set, so callers must
     * check for null.
     */
    public String getPowerLvSmallIcon() {
        if (powerLv <= 0) {
            return null;
        }
        return powerLvSmallIcon;
    }

    /**
     * Stored as given. The getter still hides it while powerLv is 0 or less, so powerLv must be
     * positive for it to show.
     */
    public void setPowerLvSmallIcon(String powerLvSmallIcon) {
        this.powerLvSmallIcon = powerLvSmallIcon;
    }
}
