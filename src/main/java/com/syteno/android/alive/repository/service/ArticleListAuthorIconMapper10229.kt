/*
 * After failing on a nonzero common code, mutates the author of every listed article and passes
 * the original data object downstream.
 */
package com.syteno.android.alive.repository.service

import com.syteno.android.alive.repository.data.DO.response.Data10229
import com.syteno.android.alive.repository.data.DO.response.ErrorException
import com.syteno.android.alive.repository.data.DO.response.Response
import io.reactivex.functions.Function

object ArticleListAuthorIconMapper10229 : Function<Response<Data10229>, Data10229?> {
    override fun apply(it: Response<Data10229>): Data10229? {
        it.common.run {
            if (code != 0) throw ErrorException(message)
        }

        // authors without a power level show no small power-level icon
        it.data.articleList.map { articleDO ->
            articleDO.author.run {
                // A powerLv of exactly 0 nulls the icon while negatives keep it; the output of map
                // goes unused, so only the mutation has effect.
                if (powerLv == 0) {
                    powerLvSmallIcon = null
                }
            }
        }

        return it.data
    }
}
