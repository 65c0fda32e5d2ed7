/*
 * Response holding a challenge's pinned articles.
 */
package com.syteno.android.alive.repository.data.DO.response;

import com.syteno.android.alive.repository.data.DO.ArticleDO;

import java.util.List;

/**
 * 获取挑战赛置顶文章接口

 *
 */
public class Data10233 {

    /**
     * 置顶文章列表
     */
    public List<ArticleDO> articleList;


    /**
     * Prints the list only; a null list prints as null.
     */
    @Override
    public String toString() {
        return "Data10233{" +
                "articleList=" + articleList +
                '}';
    }
}
