/*
 * Passes on the Data10001 payload of a response once common.code is 0. Otherwise it throws
 * ErrorException with the server message.
 */
package com.syteno.android.alive.repository.service

import com.syteno.android.alive.repository.data.DO.response.Data10001
import com.syteno.android.alive.repository.data.DO.response.ErrorException
import com.syteno.android.alive.repository.data.DO.response.Response
import io.reactivex.functions.Function

class Data10001Extractor : Function<Response<Data10001>, Data10001> {
    companion object {
        val INSTANCE = Data10001Extractor()
    }

    override fun apply(response: Response<Data10001>): Data10001 {
        // Throwing inside an RxJava Function makes the stream emit onError instead of a value.
        if (response.common.code != 0) {
            throw ErrorException(response.common.message)
        } else {
            return response.data
        }
    }
}
