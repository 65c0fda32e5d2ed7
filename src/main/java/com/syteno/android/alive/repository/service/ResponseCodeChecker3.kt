/*
 * Returns a Response unchanged when its common code is 0 and otherwise throws ErrorException with
 * the common message, so an RxJava map step turns error codes into stream errors.
 */
package com.syteno.android.alive.repository.service

import com.syteno.android.alive.repository.data.DO.response.ErrorException
import com.syteno.android.alive.repository.data.DO.response.Response
import io.reactivex.functions.Function

internal object ResponseCodeChecker3 : Function<Response<Any>, Response<Any>> {
    @Throws(ErrorException::class)
    override fun apply(it: Response<Any>): Response<Any> {
        if (it.common.code != 0) {
            throw ErrorException(it.common.message)
        } else {
            return it
        }

    }
}
