package com.syteno.android.alive.repository.data.DO.request;

/**
 * Fields sent with every call, filled by RequestHelper.createCommon. The response-side Common is a
 * different class with different fields.
 */
public class Common {

    /**
     * 操作id
     */
    public int cmdId;
    /**
     * app会话id （没有填0）
     */
    public String sessionId;
    /**
     * 操作系统平台 (android :1 ； ios ：2)
     */
    public int platform;
    /**
     * 协议类型版本,1表示v1版本，2表示v2版本 如果这个不传或者传0，默认是v1版本
     */
    public int release;
    /**
     * 用户id
     */
    public int userId;
    /**
     * 用户key
     */
    public String userKey;
    /**
     * 用户设备号
     */
    public String deviceKey;
    /**
     * app语言
     */
    public int language;



}
