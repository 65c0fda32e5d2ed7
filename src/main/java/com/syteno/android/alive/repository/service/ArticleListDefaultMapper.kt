/*
 * Maps a Data10208 response to a list of Article by calling toArticle on each articleList entry. A
 * non-zero common code fails the stream instead.
 */
package com.syteno.android.alive.repository.service

import com.syteno.android.alive.model.Article
import com.syteno.android.alive.repository.data.DO.response.Data10208
import com.syteno.android.alive.repository.data.DO.response.ErrorException
import com.syteno.android.alive.repository.data.DO.response.Response
import com.syteno.android.alive.repository.data.DO.toArticle
import io.reactivex.functions.Function

class ArticleListDefaultMapper : Function<Response<Data10208>, List<Article>> {
    companion object {
        val INSTANCE = ArticleListDefaultMapper()
    }

    override fun apply(it: Response<Data10208>): List<Article> {
        if (it.common.code != 0) {
            throw ErrorException(it.common.message)
        } else {
            // The inner it is the list element, not the response, which is shadowed inside the
            // lambda.
            return it.data.articleList.map { it.toArticle() }
        }
    }
}
