/*
 * Hands the data field of a Data10211 response to the next RxJava step. It raises no
 * ErrorException.
 */
package com.syteno.android.alive.repository.service

import com.syteno.android.alive.repository.data.DO.response.Data10211
import com.syteno.android.alive.repository.data.DO.response.Response
import io.reactivex.functions.Function

class Data10211Extractor : Function<Response<Data10211>, Data10211> {
    /**
     * A single stateless instance is shared by all callers.
     */
    companion object {
        val INSTANCE = Data10211Extractor()
    }

    // Returns the data without checking the response code
    override fun apply(it: Response<Data10211>): Data10211 {
        return it.data
    }

}
