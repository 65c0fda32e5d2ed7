/*
 * Emits the data payload only for a successful response and otherwise fails the stream.
 */
package com.syteno.android.alive.repository.service

import com.syteno.android.alive.repository.data.DO.response.Data10702
import com.syteno.android.alive.repository.data.DO.response.ErrorException
import com.syteno.android.alive.repository.data.DO.response.Response
import io.reactivex.functions.Function

object ResponseUnwrapper10702: Function<Response<Data10702>, Data10702?> {
    override fun apply(it: Response<Data10702>): Data10702? {
        it.common.run {
            // ErrorException, built from the message, is raised on every nonzero code.
            if (code != 0) throw ErrorException(message)
        }
        return it.data
    }
}
