package com.syteno.android.alive.repository.data.DO.response;

 /**
 * 检测后台是否更新成功接口
 *
 */
public class Data10009 {
     /**
     * 大于0有更新；等于0不变
     */
    public int updateResult;
}
