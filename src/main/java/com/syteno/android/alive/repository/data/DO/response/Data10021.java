package com.syteno.android.alive.repository.data.DO.response;

import com.syteno.android.alive.repository.data.DO.response.acn.ACNBrief;

/**
 * 根据昨日多余ACN获取昨日提现型ACN收会态接口
 *
 */
public class Data10021 {
//	昨日奖励
    public String yesterRewards;
//	昨日提现型ACN金额【未提现】
    public ACNBrief acnBrief;
//  判断是101还是102对象：0-101；1-102
    public int ACNRewardPushState;
}
