/*
 * Turns a successful article list response into domain Article objects, one per entry in
 * articleList, and keeps the order of the entries. It raises ErrorException for any non-zero code.
 */
package com.syteno.android.alive.repository.service

import com.syteno.android.alive.model.Article
import com.syteno.android.alive.repository.data.DO.response.DataArticleList
import com.syteno.android.alive.repository.data.DO.response.ErrorException
import com.syteno.android.alive.repository.data.DO.response.Response
import com.syteno.android.alive.repository.data.DO.toArticle
import io.reactivex.functions.Function

class ArticleListCopyMapper : Function<Response<DataArticleList>, List<Article>> {
    companion object {
        /**
         * Holds no state, so this one instance is reused across requests.
         */
        val INSTANCE = ArticleListCopyMapper()
    }

    override fun apply(response: Response<DataArticleList>): List<Article> {
        if (response.common.code != 0) {
            throw ErrorException(response.common.message)
        } else {
            return response.data.articleList.map { it.toArticle() }
        }
    }
}
