/*
 * Request parameters that fetch articles by a list of ids, with the order id of the last article
 * passed as a string cursor.
 */
package com.syteno.android.alive.repository.data.DO.request;

import java.util.List;

/**
 * 根据文章id获取文章接口参数
 **/
public class Param10203 {
    public List<Integer> articleIds;
    public String lastArticleOrderId;

    public Param10203(List<Integer> articleIds, String lastArticleOrderId) {
        this.articleIds = articleIds;
        this.lastArticleOrderId = lastArticleOrderId;
    }
}
