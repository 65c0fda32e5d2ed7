/*
 * Returns the Data10205 body of a successful response. A non-zero common.code is raised as
 * ErrorException, so the stream errors out.
 */
package com.syteno.android.alive.repository.service

import com.syteno.android.alive.repository.data.DO.response.Data10205
import com.syteno.android.alive.repository.data.DO.response.ErrorException
import com.syteno.android.alive.repository.data.DO.response.Response
import io.reactivex.functions.Function

class Data10205Extractor : Function<Response<Data10205>, Data10205> {
    companion object {
        val INSTANCE = Data10205Extractor()
    }

    override fun apply(response: Response<Data10205>): Data10205 {
        // Zero is the only success value; negative and positive codes both throw.
        if (response.common.code != 0) {
            throw ErrorException(response.common.message)
        } else {
            return response.data
        }
    }
}
