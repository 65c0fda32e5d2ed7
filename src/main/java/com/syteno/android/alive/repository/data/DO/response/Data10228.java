/*
 * Response with one challenge's entry articles and the remaining pick count, using the same fields
 * as Data10227.
 */
package com.syteno.android.alive.repository.data.DO.response;

import com.syteno.android.alive.repository.data.DO.ArticleDO;

import java.util.List;

/**
 * 获取某一个挑战赛的作品列表接口

 *
 */
public class Data10228 {
//    文章列表
    public List<ArticleDO> articleList;
//    距离下次选取提案获得的能量卡数
    public int surplusPickNum;

    /**
     * Gives the same output shape as Data10227 apart from the class name.
     */
    @Override
    public String toString() {
        return "Data10228{" +
                "articleList=" + articleList +
                ", surplusPickNum=" + surplusPickNum +
                '}';
    }
}
