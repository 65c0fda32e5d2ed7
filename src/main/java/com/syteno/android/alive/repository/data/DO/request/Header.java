package com.syteno.android.alive.repository.data.DO.request;

/**
 *@Description Header数据对象类
 */
public class Header {
    /**
     * All four values are strings, Timestamp and AppVersion included.
     */
    public String RequestSign;//请求签名
    public String SignType;//签名类型
    public String Timestamp;//请求时间戳
    public String AppVersion;//app版本号
}
