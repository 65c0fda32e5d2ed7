/*
 * Response for new users with an editable profile picture URL and a registered flag.
 */
package com.syteno.android.alive.repository.data.DO.response;

/**
 * 新用户获取可编辑头像的接口
 **/

public class Data10001 {
    public String profilePicUrl;
    public int registered;
}
