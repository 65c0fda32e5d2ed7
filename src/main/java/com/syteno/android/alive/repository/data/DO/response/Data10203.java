package com.syteno.android.alive.repository.data.DO.response;

import com.syteno.android.alive.repository.data.DO.ArticleDO;

import java.util.List;

/**
 * 获取文章接口
 *
 */
public class Data10203 {

    /**
     * 文章列表
     */
    public List<ArticleDO> articleList;

    /**
     * 最后一篇文章的orderid
     */
    public String lastArticleOrderId;




}
