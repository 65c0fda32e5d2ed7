/*
 * Hands the Data10022 payload downstream when the response code is 0. Any other code becomes an
 * ErrorException carrying common.message.
 */
package com.syteno.android.alive.repository.service

import com.syteno.android.alive.repository.data.DO.response.Data10022
import com.syteno.android.alive.repository.data.DO.response.ErrorException
import com.syteno.android.alive.repository.data.DO.response.Response
import io.reactivex.functions.Function

class Data10022Extractor : Function<Response<Data10022>, Data10022> {
    companion object {
        val INSTANCE = Data10022Extractor()
    }

    override fun apply(it: Response<Data10022>): Data10022 {
        // The code check comes before touching data, so error responses never reach the data
        // field.
        if (it.common.code != 0) {
            throw ErrorException(it.common.message)
        } else {
            return it.data
        }
    }
}
