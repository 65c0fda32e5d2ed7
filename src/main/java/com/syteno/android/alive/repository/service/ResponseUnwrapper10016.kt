/*
 * Passes a successful response's data onward and converts an error code into an exception for
 * RxJava.
 */
package com.syteno.android.alive.repository.service

import com.syteno.android.alive.repository.data.DO.response.Data10016
import com.syteno.android.alive.repository.data.DO.response.ErrorException
import com.syteno.android.alive.repository.data.DO.response.Response
import io.reactivex.functions.Function

object ResponseUnwrapper10016: Function<Response<Data10016>, Data10016?> {
    override fun apply(it: Response<Data10016>): Data10016? {
        it.common.run {
            // Throwing here ends the stream with onError whenever code differs from 0.
            if (code != 0) throw ErrorException(message)
        }
        return it.data
    }
}
