/*
 * Unwraps the data of a Data10231 response when the common code is 0, and otherwise raises an
 * ErrorException carrying the server message.
 */
package com.syteno.android.alive.repository.service

import com.syteno.android.alive.repository.data.DO.response.Data10231
import com.syteno.android.alive.repository.data.DO.response.ErrorException
import com.syteno.android.alive.repository.data.DO.response.Response
import io.reactivex.functions.Function

/**
 * 返回10231的data
 */
object Data10231Extractor : Function<Response<Data10231>, Data10231> {
    override fun apply(it: Response<Data10231>): Data10231 {
        // Success is only code 0; every other value, including negatives, reaches the throw.
        if(it.common.code == 0) {
            return it.data
        } else {
            throw ErrorException(it.common.message)
        }
    }
}
