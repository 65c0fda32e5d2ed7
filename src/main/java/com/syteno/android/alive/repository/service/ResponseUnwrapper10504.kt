/*
 * Yields the payload of a response once its common code confirms success, as an RxJava Function.
 */
package com.syteno.android.alive.repository.service

import com.syteno.android.alive.repository.data.DO.response.Data10504
import com.syteno.android.alive.repository.data.DO.response.ErrorException
import com.syteno.android.alive.repository.data.DO.response.Response
import io.reactivex.functions.Function

object ResponseUnwrapper10504 : Function<Response<Data10504>, Data10504?> {
    override fun apply(it: Response<Data10504>): Data10504? {
        // apply returns common rather than the block's result, but the value is unused; only the
        // throw on a nonzero code matters.
        it.common.apply {
            if (code != 0) throw ErrorException(message)
        }
        return it.data
    }
}
