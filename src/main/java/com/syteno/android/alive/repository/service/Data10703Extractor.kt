/*
 * Unwraps Data10703 from its response when common.code is 0. A non-zero code raises ErrorException
 * carrying common.message instead.
 */
package com.syteno.android.alive.repository.service

import com.syteno.android.alive.repository.data.DO.response.Data10703
import com.syteno.android.alive.repository.data.DO.response.ErrorException
import com.syteno.android.alive.repository.data.DO.response.Response
import io.reactivex.functions.Function

class Data10703Extractor : Function<Response<Data10703>, Data10703> {

    companion object {
        val INSTANCE = Data10703Extractor()
    }

    override fun apply(it: Response<Data10703>): Data10703 {
        // Because of the exception, an error response never reaches the downstream consumer as
        // data.
        if (it.common.code != 0) {
            throw ErrorException(it.common.message)
        } else {
            return it.data
        }
    }
}
