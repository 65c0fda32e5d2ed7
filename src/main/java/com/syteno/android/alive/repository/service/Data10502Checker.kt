/*
 * Validates a Data10502 response and throws an ErrorException with the server message when its
 * common code is not 0.
 */
package com.syteno.android.alive.repository.service

import com.syteno.android.alive.repository.data.DO.response.Data10502
import com.syteno.android.alive.repository.data.DO.response.ErrorException
import com.syteno.android.alive.repository.data.DO.response.Response
import io.reactivex.functions.Function

/**
 * 检查10502的结果是否成功
 */
object Data10502Checker : Function<Response<Data10502>, Response<Data10502>> {
    override fun apply(o: Response<Data10502>): Response<Data10502> {
        if(o.common.code != 0) {
            throw ErrorException(o.common.message)
        }
        // The whole response is returned rather than its data, so callers still have the common
        // block.
        return o
    }
}
