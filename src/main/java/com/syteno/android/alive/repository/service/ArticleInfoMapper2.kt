/*
 * Checks the response's common code, throwing ErrorException with the server message when nonzero,
 * then edits the returned data in place before handing it back.
 */
package com.syteno.android.alive.repository.service

import com.syteno.android.alive.repository.data.DO.response.Data10226
import com.syteno.android.alive.repository.data.DO.response.ErrorException
import com.syteno.android.alive.repository.data.DO.response.Response
import io.reactivex.functions.Function

object ArticleInfoMapper2 : Function<Response<Data10226>, Data10226?> {
    override fun apply(it: Response<Data10226>): Data10226? {
        it.common.run {
            if (code != 0) throw ErrorException(message)
        }
        it.data.articleInfo?.run {
            author?.run {
                // A null articleInfo or author skips this step; a powerLv of 0 or below drops the
                // small icon.
                if (powerLv <= 0) {
                    powerLvSmallIcon = null
                }
            }
        }
        return it.data
    }
}
