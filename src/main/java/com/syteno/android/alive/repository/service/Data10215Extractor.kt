/*
 * Extracts the data of a Data10215 response for an RxJava map step, and throws an ErrorException
 * with the server message on a nonzero common code.
 */
package com.syteno.android.alive.repository.service

import com.syteno.android.alive.repository.data.DO.response.Data10215
import com.syteno.android.alive.repository.data.DO.response.ErrorException
import com.syteno.android.alive.repository.data.DO.response.Response
import io.reactivex.functions.Function

/**
 * 提取10215的返回数据
 */
object Data10215Extractor : Function<Response<Data10215>, Data10215> {
    override fun apply(it: Response<Data10215>): Data10215 {
        if(it.common.code != 0) {
            throw ErrorException(it.common.message)
        }
        // The common block is dropped once the check passes.
        return it.data
    }
}
