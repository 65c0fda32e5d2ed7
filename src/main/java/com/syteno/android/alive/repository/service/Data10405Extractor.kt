/*
 * Returns Data10405 from a response whose common.code is 0. Otherwise it fails the stream with
 * ErrorException holding the server message.
 */
package com.syteno.android.alive.repository.service

import com.syteno.android.alive.repository.data.DO.response.Data10405
import com.syteno.android.alive.repository.data.DO.response.ErrorException
import com.syteno.android.alive.repository.data.DO.response.Response
import io.reactivex.functions.Function

class Data10405Extractor : Function<Response<Data10405>, Data10405> {
    companion object {
        val INSTANCE = Data10405Extractor()
    }

    override fun apply(response: Response<Data10405>): Data10405 {
        // Any non-zero code, positive or negative, takes this branch.
        if (response.common.code != 0) {
            throw ErrorException(response.common.message)
        } else {
            return response.data
        }
    }

}
