/*
 * Response for a user's power query: current and added power as boxed Integers, the card in use,
 * an upgrade flag, and level and ACN details that apply only on upgrade.
 */
package com.syteno.android.alive.repository.data.DO.response;

import com.syteno.android.alive.repository.data.DO.response.power.PowerCard;
import com.syteno.android.alive.repository.data.DO.response.power.PowerLevel;

/**
 * 获取用户能量
 *
 */
public class Data10016 {



    /**
     * 用户能量
     */
    public Integer powerScore;

    /**
     * 正在使用的能量卡
     */
    public PowerCard nextPowerCard;

    /**
     * 增加的能量
     */
    public Integer addPowerScore;

    /**
     * 是否等级升级
     * 0否 1是
     */
    public int isLvUpgrade;

    /**
     * isLvUpgrade=1 时有值
     * 升级后的等级对象
     */
    public PowerLevel newLevelInfo;

    /**
     * 	isLvUpgrade= 1 时有值,
     * 	可能,1 个或者 2 个值,
     * 	恭喜获赠赠送的能量：增加的中文字符串(减少 10ACN)
     * 				添加到 VerifyInfo->silverVerify
     */
    public String addACN;

    /**
     * powerScore and addPowerScore are Integer, so an absent value prints as null instead of 0;
     * addACN is quoted, so a missing string shows as addACN='null'.
     */
    @Override
    public String toString() {
        return "Data10016{" +
                "powerScore=" + powerScore +
                ", nextPowerCard=" + nextPowerCard +
                ", addPowerScore=" + addPowerScore +
                ", isLvUpgrade=" + isLvUpgrade +
                ", newLevelInfo=" + newLevelInfo +
                ", addACN='" + addACN + '\'' +
                '}';
    }
}
