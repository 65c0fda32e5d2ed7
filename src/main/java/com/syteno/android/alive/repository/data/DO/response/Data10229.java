/*
 * Response listing the challenge entry records for one article as ArticleDO items.
 */
package com.syteno.android.alive.repository.data.DO.response;

import com.syteno.android.alive.repository.data.DO.ArticleDO;

import java.util.List;

/**
 * 获取某一个文章的参赛记录列表接口

 */
public class Data10229 {
//    文章列表
    public List<ArticleDO> articleList;

    /**
     * Prints the list only; a null list prints as null.
     */
    @Override
    public String toString() {
        return "Data10229{" +
                "articleList=" + articleList +
                '}';
    }
}
