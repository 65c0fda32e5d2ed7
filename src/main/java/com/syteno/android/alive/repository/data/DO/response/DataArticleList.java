package com.syteno.android.alive.repository.data.DO.response;

import com.syteno.android.alive.repository.data.DO.ArticleDO;

import java.util.List;

/**
 * 获取我的文章列表
 *
 */
public class DataArticleList  {

    /**
     * 展示文章列表
     */
    public List<ArticleDO> articleList;

}
