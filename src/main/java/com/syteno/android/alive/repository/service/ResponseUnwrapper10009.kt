/*
 * Returns the data payload of a response, turning a failed common code into a stream error.
 */
package com.syteno.android.alive.repository.service

import com.syteno.android.alive.repository.data.DO.response.Data10009
import com.syteno.android.alive.repository.data.DO.response.ErrorException
import com.syteno.android.alive.repository.data.DO.response.Response
import io.reactivex.functions.Function

object ResponseUnwrapper10009: Function<Response<Data10009>, Data10009?> {
    override fun apply(it: Response<Data10009>): Data10009? {
        it.common.run {
            // Code 0 means success; anything else throws ErrorException with the server's message.
            if (code != 0) throw ErrorException(message)
        }
        return it.data
    }
}
