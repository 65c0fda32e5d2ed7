package com.syteno.android.alive.repository.data.DO.response;

import com.syteno.android.alive.repository.data.DO.response.power.PowerCard;

/**
 * 使用能量卡接口
 **/


public class Data10507 {


    /**
     * 我现在使用的能量卡
     */
    public PowerCard powerCard;


}
