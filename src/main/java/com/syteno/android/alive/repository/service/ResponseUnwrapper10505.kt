/*
 * Unwraps a response's data for an Rx chain, rejecting responses whose common code reports an
 * error.
 */
package com.syteno.android.alive.repository.service

import com.syteno.android.alive.repository.data.DO.response.Data10505
import com.syteno.android.alive.repository.data.DO.response.ErrorException
import com.syteno.android.alive.repository.data.DO.response.Response
import io.reactivex.functions.Function

object ResponseUnwrapper10505 : Function<Response<Data10505>, Data10505?> {
    override fun apply(it: Response<Data10505>): Data10505? {
        it.common.run {
            // Any code other than 0 throws ErrorException carrying the server's message.
            if (code != 0) throw ErrorException(message)
        }
        return it.data
    }
}
