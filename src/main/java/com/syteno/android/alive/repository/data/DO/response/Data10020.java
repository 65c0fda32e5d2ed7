package com.syteno.android.alive.repository.data.DO.response;

import com.syteno.android.alive.repository.data.DO.response.acn.ACNBrief;
import com.syteno.android.alive.repository.data.DO.response.acn.PowerRankBrief;
import com.syteno.android.alive.repository.data.DO.response.power.PowerBrief;
import com.syteno.android.alive.repository.data.DO.response.power.PowerCard;

import java.util.List;

/**
 * 登陆后更新个人信息刷新接口
 *
 */
public class Data10020 {

    /**
     * 能量精灵卡片列表
     */
    public List<PowerCard> powerCardList;
    /**
     * 能量精灵
     */
    public PowerBrief powerBrief;


    /**
     * 排行榜
     */
    public PowerRankBrief powerRankBrief;

    /**
     * ACN概要
     */
    public ACNBrief acnBrief;

    

}
