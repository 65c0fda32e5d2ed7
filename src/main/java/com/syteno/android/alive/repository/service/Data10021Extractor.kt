/*
 * Extracts Data10021 from its response wrapper for an RxJava chain. It fails with ErrorException
 * when common.code is anything but 0.
 */
package com.syteno.android.alive.repository.service

import com.syteno.android.alive.repository.data.DO.response.Data10021
import com.syteno.android.alive.repository.data.DO.response.ErrorException
import com.syteno.android.alive.repository.data.DO.response.Response
import io.reactivex.functions.Function

class Data10021Extractor : Function<Response<Data10021>, Data10021> {
    companion object {
        /**
         * One shared, stateless instance serves every call site.
         */
        val INSTANCE = Data10021Extractor()
    }

    override fun apply(response: Response<Data10021>): Data10021 {
        if (response.common.code != 0) {
            throw ErrorException(response.common.message)
        } else {
            return response.data
        }
    }
}
