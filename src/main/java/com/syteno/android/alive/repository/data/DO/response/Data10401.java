/*
 * Message list response split into new messages and earlier messages, plus the ad config.
 */
package com.syteno.android.alive.repository.data.DO.response;

import java.util.List;

/**
 * 获取消息列表
 *
 */
public class Data10401 {


    //    新消息
    public List<PushMsgInfo> newMsgList;
    //    较早消息
    public List<PushMsgInfo> earlierMsgList;
    /**
     * 信息流插入广告配置
     */
    public TTCAD adConf;

    /**
     * True when each list is null or empty and ignores adConf; an empty new list with a null
     * earlier list gives true, while one earlier message gives false.
     */
    public boolean isEmpty() {
        return (newMsgList == null || newMsgList.size() == 0) && (earlierMsgList == null || earlierMsgList.size() == 0);
    }

    @Override
    public String toString() {
        return "Data10401{" +
                "newMsgList=" + newMsgList +
                ", earlierMsgList=" + earlierMsgList +
                ", adConf=" + adConf +
                '}';
    }
}
