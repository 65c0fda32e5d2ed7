package com.syteno.android.alive.repository.data.DO.response;

/**
 * 能量转历险卡接口

 *
 */
public class Data10505 {

    //    增加的数
    public int addPickNum;
//    剩余能量卡数
    public int surplusPickNum;
}
