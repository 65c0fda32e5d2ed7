/*
 * Extracts the data of a Data10202 response, throwing an ErrorException when the common code is
 * not 0.
 */
package com.syteno.android.alive.repository.service

import com.syteno.android.alive.repository.data.DO.response.Data10202
import com.syteno.android.alive.repository.data.DO.response.ErrorException
import com.syteno.android.alive.repository.data.DO.response.Response
import io.reactivex.functions.Function

/**
 * 提取data
 */
object Data10202Extractor : Function<Response<Data10202>, Data10202> {
    override fun apply(it: Response<Data10202>): Data10202 {
        if(it.common.code != 0) {
            // Unlike the other checks here, this one passes the code as well as the message to
            // ErrorException.
            throw ErrorException(it.common.code, it.common.message)
        }
        return it.data
    }
}
