package com.syteno.android.alive.repository.data.DO.response;

/**
 * 获取后台下发的特效库参数接口
 *

 *
 */
public class Data10214 {

    /**       特效库参数（字符串，前端进行解析，增加新的参数时对应更改前端代码，不需要的情况下为null）
     */
    public String effectLibraryJson;

}
