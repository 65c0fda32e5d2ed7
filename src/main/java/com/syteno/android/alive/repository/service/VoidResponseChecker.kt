/*
 * Throws an ErrorException with the server message when the common code of this app's
 * Response<Void> is nonzero. As a Consumer, it leaves the item itself unchanged.
 */
package com.syteno.android.alive.repository.service

import com.syteno.android.alive.repository.data.DO.response.ErrorException
import com.syteno.android.alive.repository.data.DO.response.Response
import io.reactivex.functions.Consumer

/**
 * 响应结果检查
 */
object VoidResponseChecker : Consumer<Response<Void>> {
    override fun accept(response: Response<Void>) {
        // Only code 0 passes silently.
        if(response.common.code != 0)
            throw ErrorException(response.common.message)
    }
}
