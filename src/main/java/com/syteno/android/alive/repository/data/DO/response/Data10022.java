package com.syteno.android.alive.repository.data.DO.response;

import com.syteno.android.alive.repository.data.DO.response.power.ACNRewardDetail;

import java.util.List;

  /**
 * 根据昨日多余ACN获取提现型ACN奖金分配列表接口
 *
 */
public class Data10022 {

    /**
     * 昨日提现型ACN奖金分配列表
     */
    public List<ACNRewardDetail> acnRewardDetailList;

}
