/*
 * Request parameters for the article list: a pull direction flag and the id of the last article
 * already seen.
 */
package com.syteno.android.alive.repository.data.DO.request;

/**
 * 获取文章列表参数
 **/
public class Param10202 {
    public boolean pullAction;
    public int lastArticleId;
    public Param10202(boolean pullAction, int lastArticleId) {
        this.pullAction = pullAction;
        this.lastArticleId = lastArticleId;
    }
}
