/*
 * Response with the current power plus the power level list and the power card list.
 */
package com.syteno.android.alive.repository.data.DO.response;

import com.syteno.android.alive.repository.data.DO.response.power.PowerCard;
import com.syteno.android.alive.repository.data.DO.response.power.PowerLevel;

import java.util.List;

/**
 * 能量精灵等级/能量精灵权限信息
 **/

public class Data10013 {

    /**
     * 当前能量
     */
    public int power;

    /**
     * Both lists print through List.toString, so each element appears through its own toString,
     * and a null list prints as null.
     */
    @Override
    public String toString() {
        return "Data10013{" +
                "power=" + power +
                ", powerLeveList=" + powerLeveList +
                ", powerCardList=" + powerCardList +
                '}';
    }

    /**
     * 能量精灵等级
     */
    public List<PowerLevel> powerLeveList;

    /**
     * 能量精灵权限
     */
    public List<PowerCard> powerCardList;



}
