/*
 * Unwraps the payload of a response for an Rx chain, throwing when the server's common code
 * signals failure.
 */
package com.syteno.android.alive.repository.service

import com.syteno.android.alive.repository.data.DO.response.Data10213
import com.syteno.android.alive.repository.data.DO.response.ErrorException
import com.syteno.android.alive.repository.data.DO.response.Response
import io.reactivex.functions.Function

object ResponseUnwrapper10213 : Function<Response<Data10213>, Data10213?> {
    override fun apply(it: Response<Data10213>): Data10213? {
        it.common.run {
            // Only code 0 lets the data through; any other value throws.
            if (code != 0) throw ErrorException(message)
        }
        return it.data
    }
}
