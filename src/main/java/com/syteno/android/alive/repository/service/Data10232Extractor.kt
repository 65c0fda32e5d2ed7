/*
 * Returns the data of a Data10232 response after checking that the common code is 0, and throws an
 * ErrorException with the server message otherwise.
 */
package com.syteno.android.alive.repository.service

import com.syteno.android.alive.repository.data.DO.response.Data10232
import com.syteno.android.alive.repository.data.DO.response.ErrorException
import com.syteno.android.alive.repository.data.DO.response.Response
import io.reactivex.functions.Function

/**
 * 返回10232接口的data参数
 */
object Data10232Extractor : Function<Response<Data10232>, Data10232> {
    override fun apply(it: Response<Data10232>): Data10232 {
        if(it.common.code != 0) {
            throw ErrorException(it.common.message)
        }

        // Only the payload continues downstream.
        return it.data
    }
}
