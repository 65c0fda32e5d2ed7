package com.syteno.android.alive.repository.data.DO.response;

/**
 * 判断用户是否注册过接口
 **/

public class Data10002 {
     /**
     * 是否注册过的对象   0无注册；1已注册
     */
    public int ifRegister;
     /**   用户信息
     */
    public BriefUser userInfo;
}
