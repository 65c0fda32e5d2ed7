/*
 * Converts an article response into an Article for an RxJava map step. A common code of 0 means
 * success and the article info is converted; any other code throws.
 */
package com.syteno.android.alive.repository.service

import com.syteno.android.alive.model.Article
import com.syteno.android.alive.repository.data.DO.toArticle
import com.syteno.android.alive.repository.data.DO.response.DataArticle
import com.syteno.android.alive.repository.data.DO.response.ErrorException
import com.syteno.android.alive.repository.data.DO.response.Response
import io.reactivex.functions.Function

/**
 * 查看文章详情
 */
object ArticleDetailMapper : Function<Response<DataArticle>, Article> {
    override fun apply(it: Response<DataArticle>): Article {
        // Only code 0 counts as success, so any negative or positive code takes the throw branch.
        return if(it.common.code == 0) {
            it.data.articleInfo
                .toArticle()
        } else {
            // A throw inside apply ends the RxJava stream with this error, which carries only the
            // server message.
            throw ErrorException(it.common.message)
        }
    }
}
