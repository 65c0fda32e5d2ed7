/*
 * Common block returned with each response: code, message, command id, timestamp and user
 * identity.
 */
package com.syteno.android.alive.repository.data.DO.response;

/**
 * 返回公共信息
 */
public class Common {

    /**
     * 响应码
     */
    public int code;

    /**
     * 响应消息提示
     */
    public String message;

    /**
     * 操作id
     */
    public int cmdId;

    /**
     * 响应时间戳
     */
    public long timestamp;

    /**
     * 用户id
     */
    public String userId;

    /**
     * 用户key
     */
    public String userKey;

    /**
     * Prints every field and quotes message, userId and userKey, so a null message appears as
     * message='null'.
     */
    @Override
    public String toString() {
        return "Common{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", cmdId=" + cmdId +
                ", timestamp=" + timestamp +
                ", userId='" + userId + '\'' +
                ", userKey='" + userKey + '\'' +
                '}';
    }
}
