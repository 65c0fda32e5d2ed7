/*
 * Unwraps Data10206 from a response after confirming common.code is 0. Otherwise the server
 * message is thrown as ErrorException.
 */
package com.syteno.android.alive.repository.service

import com.syteno.android.alive.repository.data.DO.response.Data10206
import com.syteno.android.alive.repository.data.DO.response.ErrorException
import com.syteno.android.alive.repository.data.DO.response.Response
import io.reactivex.functions.Function

class Data10206Extractor : Function<Response<Data10206>, Data10206> {
    companion object {
        val INSTANCE = Data10206Extractor()
    }

    override fun apply(it: Response<Data10206>): Data10206 {
        // The exception surfaces in the RxJava subscriber's error callback.
        if (it.common.code != 0) {
            throw ErrorException(it.common.message)
        } else {
            return it.data
        }
    }
}
