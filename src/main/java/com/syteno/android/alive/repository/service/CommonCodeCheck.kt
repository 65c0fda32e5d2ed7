/*
 * Passes a generic Response through unchanged when its common code is 0, and otherwise throws an
 * ErrorException with the server message.
 */
package com.syteno.android.alive.repository.service

import com.syteno.android.alive.repository.data.DO.response.ErrorException
import com.syteno.android.alive.repository.data.DO.response.Response
import io.reactivex.functions.Function

/**
 * 检查通用结果是否成功
 */
object CommonCodeCheck : Function<Response<Any>, Response<Any>> {
    override fun apply(o: Response<Any>): Response<Any> {
        // This apply is Kotlin's scope function, which hands back the same response object after
        // the check runs.
        return o.apply {
            if(common.code != 0) {
                throw ErrorException(common.message)
            }
        }
    }
}
