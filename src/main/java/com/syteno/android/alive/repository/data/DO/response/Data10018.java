package com.syteno.android.alive.repository.data.DO.response;

/**
 * 消耗能量接口
 */
public class Data10018 {

    /**
     * 剩余能量
     */
    public int powerScore;
}
