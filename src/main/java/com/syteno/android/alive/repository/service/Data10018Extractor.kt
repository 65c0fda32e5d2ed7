/*
 * Unwraps the data payload from a Data10018 response, and raises an ErrorException with the server
 * message when the common code differs from 0.
 */
package com.syteno.android.alive.repository.service

import com.syteno.android.alive.repository.data.DO.response.Data10018
import com.syteno.android.alive.repository.data.DO.response.ErrorException
import com.syteno.android.alive.repository.data.DO.response.Response
import io.reactivex.functions.Function

/**
 * 返回10018的data
 */
object Data10018Extractor : Function<Response<Data10018>, Data10018> {
    override fun apply(it: Response<Data10018>): Data10018 {
        // Only code 0 yields the payload; data is never read on failure.
        if(it.common.code == 0) {
            return it.data
        } else {
            throw ErrorException(it.common.message)
        }
    }
}
