/*
 * Passes a response through unchanged once its common code is 0. This lets a chain validate first
 * and still work on the full wrapper afterwards.
 */
package com.syteno.android.alive.repository.service

import com.syteno.android.alive.repository.data.DO.response.ErrorException
import com.syteno.android.alive.repository.data.DO.response.Response
import io.reactivex.functions.Function

// 检查响应 返回响应
class ResponseValidator : Function<Response<Any>, Response<Any>> {
    companion object {
        val INSTANCE = ResponseValidator()
    }

    override fun apply(keyTokenRegisterName: Response<Any>): Response<Any> {
        // apply only delegates, so checkResponse holds the one place the rule lives.
        return checkResponse(keyTokenRegisterName)
    }

    private fun checkResponse(keyTokenRegisterName: Response<Any>): Response<Any> {
        if (keyTokenRegisterName.common.code != 0) {
            throw ErrorException(keyTokenRegisterName.common.message)
        } else {
            // The same object is returned, not a copy.
            return keyTokenRegisterName
        }
    }
}
