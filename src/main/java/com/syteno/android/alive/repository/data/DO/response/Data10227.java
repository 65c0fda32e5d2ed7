/*
 * Response listing the user's challenge articles and the number of cards left before the next
 * proposal pick.
 */
package com.syteno.android.alive.repository.data.DO.response;

import com.syteno.android.alive.repository.data.DO.ArticleDO;

import java.util.List;

/**
 * 获取我的挑战赛列表接口

 *
 */
public class Data10227 {
//    文章列表
    public List<ArticleDO> articleList;
//    距离下次选取提案获得的能量卡数
    public int surplusPickNum;

    /**
     * Prints both fields, with the list rendered through each ArticleDO's toString.
     */
    @Override
    public String toString() {
        return "Data10227{" +
                "articleList=" + articleList +
                ", surplusPickNum=" + surplusPickNum +
                '}';
    }
}
