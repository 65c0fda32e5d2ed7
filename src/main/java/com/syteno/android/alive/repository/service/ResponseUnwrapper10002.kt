/*
 * Unwraps a response's data payload as an RxJava Function, passing it on only when the request
 * succeeded.
 */
package com.syteno.android.alive.repository.service

import com.syteno.android.alive.repository.data.DO.response.Data10002
import com.syteno.android.alive.repository.data.DO.response.ErrorException
import com.syteno.android.alive.repository.data.DO.response.Response
import io.reactivex.functions.Function

object ResponseUnwrapper10002: Function<Response<Data10002>, Data10002?> {
    override fun apply(it: Response<Data10002>): Data10002? {
        it.common.run {
            // Any nonzero code throws ErrorException, which RxJava delivers to onError.
            if (code != 0) throw ErrorException(message)
        }
        return it.data
    }
}
