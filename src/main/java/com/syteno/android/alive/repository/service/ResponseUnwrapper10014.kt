/*
 * Strips the response wrapper and emits its data, failing the stream when the server reports an
 * error.
 */
package com.syteno.android.alive.repository.service

import com.syteno.android.alive.repository.data.DO.response.Data10014
import com.syteno.android.alive.repository.data.DO.response.ErrorException
import com.syteno.android.alive.repository.data.DO.response.Response
import io.reactivex.functions.Function

object ResponseUnwrapper10014: Function<Response<Data10014>, Data10014?> {
    override fun apply(it: Response<Data10014>): Data10014? {
        it.common.run {
            // ErrorException carries the server message; any code except 0 raises it.
            if (code != 0) throw ErrorException(message)
        }
        return it.data
    }
}
