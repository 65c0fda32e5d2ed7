/*
 * Acts as an RxJava mapping step that yields the payload only for responses whose common code is
 * zero.
 */
package com.syteno.android.alive.repository.service

import com.syteno.android.alive.repository.data.DO.response.Data10013
import com.syteno.android.alive.repository.data.DO.response.ErrorException
import com.syteno.android.alive.repository.data.DO.response.Response
import io.reactivex.functions.Function

object ResponseUnwrapper10013: Function<Response<Data10013>, Data10013?> {
    override fun apply(it: Response<Data10013>): Data10013? {
        it.common.run {
            // A nonzero code throws, so downstream never sees the data of a failed call.
            if (code != 0) throw ErrorException(message)
        }
        return it.data
    }
}
