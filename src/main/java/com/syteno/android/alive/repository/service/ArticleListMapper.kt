/*
 * Turns a list response into articles. A 2xx code returns the body, or an empty list when it is
 * null, after reversing each article's comment list in place. Any other code is thrown as a
 * VolleyError carrying the code.
 */
package com.syteno.android.alive.repository.service

import com.syteno.android.alive.model.Article
import com.syteno.android.alive.network.request.ASBaseRequest.ASBaseResponse
import com.android.volley.VolleyError

import io.reactivex.functions.Function

internal object ArticleListMapper : Function<ASBaseResponse<List<Article>>, List<Article>> {

    @Throws(VolleyError::class)
    override fun apply(response: ASBaseResponse<List<Article>>): List<Article> {
        val statusCode = response.code

        // Integer division keeps the whole 2xx range: 204 / 100 = 2 passes, while 302 / 100 = 3
        // throws.
        if (statusCode / 100 == 2) {
            return response.body.orEmpty()
                    .onEach { article ->
                        val commentList = article.commentList
                        if (commentList != null) {
                            // This mutates the article's own list, so the returned articles carry
                            // the reversed order.
                            commentList.reverse()
                        }
                    }
        } else throw VolleyError(statusCode.toString())
    }
}
