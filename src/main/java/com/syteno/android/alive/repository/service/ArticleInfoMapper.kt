/*
 * Turns a Response carrying article data into an Article, and throws an ErrorException with the
 * server message when the common code is not 0.
 */
package com.syteno.android.alive.repository.service

import com.syteno.android.alive.model.Article
import com.syteno.android.alive.repository.data.DO.toArticle
import com.syteno.android.alive.repository.data.DO.response.DataArticle
import com.syteno.android.alive.repository.data.DO.response.ErrorException
import com.syteno.android.alive.repository.data.DO.response.Response
import io.reactivex.functions.Function

/**
 * 提取文章信息
 */
object ArticleInfoMapper : Function<Response<DataArticle>, Article> {
    override fun apply(it: Response<DataArticle>): Article {
        // The check runs before data is read, so a failed response never reaches the conversion.
        if (it.common.code != 0) {
            throw ErrorException(it.common.message)
        }
        // The resulting fields depend entirely on the toArticle extension.
        return it.data.articleInfo
            .toArticle()
    }
}
