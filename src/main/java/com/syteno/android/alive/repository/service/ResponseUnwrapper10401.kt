/*
 * Returns the response's data payload as-is; unlike the other unwrappers, it never inspects the
 * common code.
 */
package com.syteno.android.alive.repository.service

import com.syteno.android.alive.repository.data.DO.response.Data10401
import com.syteno.android.alive.repository.data.DO.response.Response
import io.reactivex.functions.Function

object ResponseUnwrapper10401 : Function<Response<Data10401>, Data10401?> {
    override fun apply(it: Response<Data10401>): Data10401? {
        return it.data
    }
}
