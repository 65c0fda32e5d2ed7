package com.syteno.android.alive.repository.data.DO.response;

     /**
 * 是否登录接口
 *
 */
public class Data10019 {
     /**
     * 判断用户是否登录（0 否，1是）
     */
    public int ifRegister;
     /**
     * 用户信息对象（登录成功的情况下才会有）
     */
    public BriefUser userInfo;
}
