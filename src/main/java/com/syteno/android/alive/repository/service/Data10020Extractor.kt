/*
 * Returns the data of a Data10020 response once its common code is 0, and throws an ErrorException
 * carrying the server message otherwise.
 */
package com.syteno.android.alive.repository.service

import com.syteno.android.alive.repository.data.DO.response.Data10020
import com.syteno.android.alive.repository.data.DO.response.ErrorException
import com.syteno.android.alive.repository.data.DO.response.Response
import io.reactivex.functions.Function

/**
 * 返回10020的内容
 */
object Data10020Extractor : Function<Response<Data10020>, Data10020> {
    override fun apply(o: Response<Data10020>): Data10020 {
        if(o.common.code != 0) {
            throw ErrorException(o.common.message)
        }
        // Only the payload moves downstream; the common block is dropped.
        return o.data
    }
}
