/*
 * Response listing the articles the user has published.
 */
package com.syteno.android.alive.repository.data.DO.response;

import com.syteno.android.alive.repository.data.DO.ArticleDO;

import java.util.List;

/**
 * 获取用户已发布文章列表

 *
 */
public class Data10208 {

    /**
     * 文章列表
     */
    public List<ArticleDO> articleList;

    /**
     * Prints the whole list, so the output grows with the number of articles and with each
     * ArticleDO's toString.
     */
    @Override
    public String toString() {
        return "Data10208{" +
                "articleList=" + articleList +
                '}';
    }
}
