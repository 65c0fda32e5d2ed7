package com.syteno.android.alive.repository.data.DO.response;

/**
 * 登录接口
 **/
public class Data10004 {

    /**
     * 用户信息
     */
    public UserInfoDO userInfo;

}
