/*
 * Checks a response without transforming it. Being a Consumer, it passes nothing on and acts only
 * by throwing.
 */
package com.syteno.android.alive.repository.service

import com.syteno.android.alive.repository.data.DO.response.ErrorException
import com.syteno.android.alive.repository.data.DO.response.Response
import io.reactivex.functions.Consumer

class ResponseCodeChecker : Consumer<Response<Any>> {
    companion object {
        val INSTANCE = ResponseCodeChecker()
    }

    override fun accept(keyTokenRegisterName: Response<Any>) {
        // A non-zero code throws ErrorException, which RxJava turns into onError for the stream.
        if (keyTokenRegisterName.common.code != 0) {
            throw ErrorException(keyTokenRegisterName.common.message)
        }
    }
}
