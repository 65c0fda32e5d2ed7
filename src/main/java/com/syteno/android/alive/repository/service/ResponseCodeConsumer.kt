/*
 * Validates a response's common code in a Consumer slot. A success leaves the emitted item
 * untouched, and a failure throws.
 */
package com.syteno.android.alive.repository.service

import com.syteno.android.alive.repository.data.DO.response.ErrorException
import com.syteno.android.alive.repository.data.DO.response.Response
import io.reactivex.functions.Consumer

// 检查响应 无返回
class ResponseCodeConsumer : Consumer<Response<Any>> {
    companion object {
        val INSTANCE: ResponseCodeConsumer = ResponseCodeConsumer()
    }

    override fun accept(keyTokenRegisterName: Response<Any>) {
        // Only code 0 passes; every other value throws with the server-provided message.
        if (keyTokenRegisterName.common.code != 0) {
            throw ErrorException(keyTokenRegisterName.common.message)
        }
    }
}
