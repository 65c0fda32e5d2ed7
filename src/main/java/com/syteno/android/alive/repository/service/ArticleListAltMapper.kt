/*
 * Unwraps an article list response into Article models for an RxJava map step. It reads the common
 * code first, so callers get either the converted list or a failed stream.
 */
package com.syteno.android.alive.repository.service

import com.syteno.android.alive.model.Article
import com.syteno.android.alive.repository.data.DO.response.DataArticleList
import com.syteno.android.alive.repository.data.DO.response.ErrorException
import com.syteno.android.alive.repository.data.DO.response.Response
import com.syteno.android.alive.repository.data.DO.toArticle
import io.reactivex.functions.Function

class ArticleListAltMapper : Function<Response<DataArticleList>, List<Article>> {
    companion object {
        val INSTANCE = ArticleListAltMapper()
    }

    override fun apply(response: Response<DataArticleList>): List<Article> {
        // Only code 0 counts as success; throwing here ends the RxJava stream in onError with the
        // server message.
        if (response.common.code != 0) {
            throw ErrorException(response.common.message)
        } else {
            return response.data.articleList.map { it.toArticle() }
        }
    }
}
