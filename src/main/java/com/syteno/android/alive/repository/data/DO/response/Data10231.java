/*
 * Response with the challenge entry points, each a GetPickMethod that gives a type, a clickable
 * state and a label.
 */
package com.syteno.android.alive.repository.data.DO.response;

import java.util.List;

/**
 * 挑战赛入口接口

 *
 */
public class Data10231 {


    //    入口列表
    public List<GetPickMethod> getPickMethods;


    public static class GetPickMethod{
        //        跳转标签  0-能量精灵；1-Pick-pk
        public int type;
        //           状态：0-灰色不可点击；1-亮色可点击
        public int state;
        //        入口名称
        public String content;
    }
}
