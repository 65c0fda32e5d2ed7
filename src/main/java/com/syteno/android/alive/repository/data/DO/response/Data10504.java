package com.syteno.android.alive.repository.data.DO.response;

import java.util.List;

/**
 * 获取落地页弹窗接口
 *
 */
public class Data10504 {

    //    落地页弹窗列表
    public List<AppAlert> appAlerts;
}
