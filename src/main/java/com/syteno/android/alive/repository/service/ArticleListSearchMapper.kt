/*
 * Validates an article list response and converts its entries to Article models. An empty
 * articleList gives an empty list rather than an error.
 */
package com.syteno.android.alive.repository.service

import com.syteno.android.alive.model.Article
import com.syteno.android.alive.repository.data.DO.response.DataArticleList
import com.syteno.android.alive.repository.data.DO.response.ErrorException
import com.syteno.android.alive.repository.data.DO.response.Response
import com.syteno.android.alive.repository.data.DO.toArticle
import io.reactivex.functions.Function

// 文章列表映射
class ArticleListSearchMapper : Function<Response<DataArticleList>, List<Article>> {
    companion object {
        val INSTANCE = ArticleListSearchMapper()
    }

    override fun apply(t: Response<DataArticleList>): List<Article> {
        // A non-zero code is thrown as ErrorException, so the caller's onError receives
        // common.message.
        if (t.common.code != 0) {
            throw ErrorException(t.common.message)
        } else {
            return t.data.articleList.map { it.toArticle() }
        }
    }
}
