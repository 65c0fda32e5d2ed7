/*
 * Extracts the data payload, after verifying the common code reports success.
 */
package com.syteno.android.alive.repository.service

import com.syteno.android.alive.repository.data.DO.response.Data10019
import com.syteno.android.alive.repository.data.DO.response.ErrorException
import com.syteno.android.alive.repository.data.DO.response.Response
import io.reactivex.functions.Function

object ResponseUnwrapper10019 : Function<Response<Data10019>, Data10019?> {
    override fun apply(it: Response<Data10019>): Data10019? {
        it.common.run {
            // Nonzero codes throw ErrorException built from the server message, so the data is
            // never returned.
            if (code != 0) throw ErrorException(message)
        }
        return it.data
    }
}
