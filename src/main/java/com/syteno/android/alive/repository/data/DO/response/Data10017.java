package com.syteno.android.alive.repository.data.DO.response;

import java.util.List;

/**
 * 关注接口 & 取消关注接口
 *
 */
public class Data10017 {



     /**
     * 最新高亮的时间戳
     */
    public int latestUpdateTime;


     /**
      * 关注/取消关注的用户列表
     */
    public List<UserInfoDO> userList;




}
