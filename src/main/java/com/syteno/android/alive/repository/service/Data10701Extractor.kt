/*
 * Hands the data field of a Data10701 response to the next RxJava step. This class never throws
 * ErrorException.
 */
package com.syteno.android.alive.repository.service

import com.syteno.android.alive.repository.data.DO.response.Data10701
import com.syteno.android.alive.repository.data.DO.response.Response
import io.reactivex.functions.Function

class Data10701Extractor : Function<Response<Data10701>, Data10701> {
    /**
     * Stateless, so the one INSTANCE can be shared everywhere.
     */
    companion object {
        val INSTANCE = Data10701Extractor()
    }

    // Returns the data without checking the response code
    override fun apply(it: Response<Data10701>): Data10701 {
        return it.data
    }
}
