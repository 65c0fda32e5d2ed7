package com.syteno.android.alive.repository.data.DO.response;

/**
 * 注册接口
 **/

public class Data10003 {
     /**   用户信息数据
     */
    public BriefUser userInfo;
}
