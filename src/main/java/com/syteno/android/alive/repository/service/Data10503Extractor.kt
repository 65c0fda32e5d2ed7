/*
 * Unwraps the data of a Data10503 response when the common code is 0, and otherwise throws an
 * ErrorException carrying the server message.
 */
package com.syteno.android.alive.repository.service

import com.syteno.android.alive.repository.data.DO.response.Data10503
import com.syteno.android.alive.repository.data.DO.response.ErrorException
import com.syteno.android.alive.repository.data.DO.response.Response
import io.reactivex.functions.Function

/**
 * 返回10503的data
 */
object Data10503Extractor : Function<Response<Data10503>, Data10503> {
    override fun apply(it: Response<Data10503>): Data10503 {
        // Code 0 is the only success value; data is not read on any other code.
        if(it.common.code == 0) {
            return it.data
        } else {
            throw ErrorException(it.common.message)
        }
    }
}
