/*
 * Maps a successful article-list response to a list of Article objects; a nonzero common code
 * throws ErrorException carrying the server message instead.
 */
package com.syteno.android.alive.repository.service

import com.syteno.android.alive.model.Article
import com.syteno.android.alive.repository.data.DO.ArticleDO
import com.syteno.android.alive.repository.data.DO.response.DataArticleList
import com.syteno.android.alive.repository.data.DO.response.ErrorException
import com.syteno.android.alive.repository.data.DO.response.Response
import com.syteno.android.alive.repository.data.DO.toArticle
import io.reactivex.functions.Function

object ArticleListMapperCopy : Function<Response<DataArticleList>, List<Article>> {
    override fun apply(it: Response<DataArticleList>): List<Article> {
        it.common.run {
            if (code != 0) throw ErrorException(message)
        }
        // toArticle is applied once per element, preserving order; no articles means an empty
        // result rather than null.
        return it.data.articleList.map(ArticleDO::toArticle)
    }
}
