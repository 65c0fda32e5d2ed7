/*
 * Converts a Response wrapping an article list into Article objects for use as an RxJava mapping
 * function; a nonzero common code throws ErrorException instead.
 */
package com.syteno.android.alive.repository.service

import com.syteno.android.alive.model.Article
import com.syteno.android.alive.repository.data.DO.toArticle
import com.syteno.android.alive.repository.data.DO.response.DataArticleList
import com.syteno.android.alive.repository.data.DO.response.ErrorException
import com.syteno.android.alive.repository.data.DO.response.Response
import io.reactivex.functions.Function

internal object ArticleListMapper3 : Function<Response<DataArticleList>, List<Article>> {

    @Throws(ErrorException::class)
    override fun apply(it: Response<DataArticleList>): List<Article> {
        // Code 0 is the only success value; any other code, such as 1, throws with the server
        // message before data is read.
        if (it.common.code != 0) {
            throw ErrorException(it.common.message)
        }

        return it.data.articleList.map { ado ->
            ado.toArticle()
        }

    }

}
