/*
 * Response giving the unread count and the types of the unread messages for reminders and the
 * message center.
 */
package com.syteno.android.alive.repository.data.DO.response;

import java.util.List;

/**获取用户提醒和消息中心是否有消息接口
 *
 */
public class Data10405 {

    //    未读消息数量（提醒和消息中心）
    public int unreadMessageNum;
    //    未读消息类型列表
    /*
    2-消息中心项目更新提醒，
    5-绑定或更改邮箱成功提醒，
    6-信用值变动提醒，
    7-ACN更新/发放提醒，
    9-BRIN发放/兑换提醒，
    10-文章流
     */
    public List<Integer> unreadMessageTypeList;

    /**
     * Types print as a bracketed number list, such as unreadMessageTypeList=[2, 6]; a null list
     * prints as null.
     */
    @Override
    public String toString() {
        return "Data10405{" +
                "unreadMessageNum=" + unreadMessageNum +
                ", unreadMessageTypeList=" + unreadMessageTypeList +
                '}';
    }
}
