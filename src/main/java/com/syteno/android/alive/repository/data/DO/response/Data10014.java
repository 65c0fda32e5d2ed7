/*
 * Response giving the current level score and the list of power privileges for a level.
 */
package com.syteno.android.alive.repository.data.DO.response;

import com.syteno.android.alive.repository.data.DO.response.power.PowerPrivilege;

import java.util.List;

/**
 * 根据能量等级获取权限弹窗/权限提升力度
 **/

public class Data10014 {


    /**
     * 当前能量
     */
    public int  currentLevelScore;


    /**
     * 能量精灵权限
     */
    public List<PowerPrivilege> powerPrivilege;


    /**
     * A null privilege list prints as null rather than as [].
     */
    @Override
    public String toString() {
        return "Data10014{" +
                "currentLevelScore=" + currentLevelScore +
                ", powerPrivilege=" + powerPrivilege +
                '}';
    }
}
