/*
 * Validates a generic Response in an RxJava map step. A nonzero common code throws an
 * ErrorException with the message; code 0 passes through.
 */
package com.syteno.android.alive.repository.service

import com.syteno.android.alive.repository.data.DO.response.ErrorException
import com.syteno.android.alive.repository.data.DO.response.Response
import io.reactivex.functions.Function

/**
 * 通用结果检测器
 */
object CommonCodeChecker : Function<Response<Any>, Response<Any>> {
    override fun apply(o: Response<Any>): Response<Any> {
        if(o.common.code != 0) {
            throw ErrorException(o.common.message)
        }
        // The same instance is returned, so later steps still see both common and data.
        return o
    }
}
