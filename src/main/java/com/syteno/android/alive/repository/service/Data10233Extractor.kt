/*
 * Extracts the Data10233 payload once the response code is 0. It throws ErrorException with
 * common.message for any other code.
 */
package com.syteno.android.alive.repository.service

import com.syteno.android.alive.repository.data.DO.response.Data10233
import com.syteno.android.alive.repository.data.DO.response.ErrorException
import com.syteno.android.alive.repository.data.DO.response.Response
import io.reactivex.functions.Function

class Data10233Extractor : Function<Response<Data10233>, Data10233> {
    companion object {
        val INSTANCE = Data10233Extractor()
    }

    override fun apply(response: Response<Data10233>): Data10233 {
        // Throwing here turns the RxJava emission into an onError signal.
        if (response.common.code != 0) {
            throw ErrorException(response.common.message)
        } else {
            return response.data
        }
    }
}
