package com.syteno.android.alive.repository.data.DO.response;

import com.syteno.android.alive.repository.data.DO.ArticleDO;
import com.syteno.android.alive.repository.data.DO.response.challenge.ChallengeCard;

import java.util.List;

/**
 * 获取文章列表接口
 **/


public class Data10202 {


    /**
     * 文章列表
     */
    public List<ArticleDO> articleList;

    /**
     * 距离下次选取提案获得的能量卡数
     */
    public int surplusPickNum;
    /**
     * 挑战赛列表
     */
    public List<ChallengeCard> challengeCards;
    /**
     * 信息流插入广告配置
     */
    public TTCAD adConf;
}
