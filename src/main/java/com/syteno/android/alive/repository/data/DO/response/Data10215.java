package com.syteno.android.alive.repository.data.DO.response;

/**
 * 获取信息流插入广告配置 接口
 *

 */
public class Data10215 {


    /**       信息流插入广告配置
     */
    public TTCAD adConf;

}
