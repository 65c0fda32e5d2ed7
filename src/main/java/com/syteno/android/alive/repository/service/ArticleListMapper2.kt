/*
 * Converts an article-list response into domain Article models, after throwing ErrorException with
 * the server message if the common code is nonzero.
 */
package com.syteno.android.alive.repository.service

import com.syteno.android.alive.model.Article
import com.syteno.android.alive.repository.data.DO.ArticleDO
import com.syteno.android.alive.repository.data.DO.response.DataArticleList
import com.syteno.android.alive.repository.data.DO.response.ErrorException
import com.syteno.android.alive.repository.data.DO.response.Response
import com.syteno.android.alive.repository.data.DO.toArticle
import io.reactivex.functions.Function

object ArticleListMapper2 : Function<Response<DataArticleList>, List<Article>> {
    override fun apply(it: Response<DataArticleList>): List<Article> {
        it.common.run {
            if (code != 0) throw ErrorException(message)
        }
        // Each ArticleDO becomes one Article in the same order, so an empty articleList yields an
        // empty list.
        return it.data.articleList.map(ArticleDO::toArticle)
    }
}
