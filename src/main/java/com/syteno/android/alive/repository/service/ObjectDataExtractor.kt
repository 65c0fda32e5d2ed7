/*
 * Returns the untyped data of any response after checking that common.code is 0. A non-zero code
 * throws ErrorException.
 */
package com.syteno.android.alive.repository.service

import com.syteno.android.alive.repository.data.DO.response.ErrorException
import com.syteno.android.alive.repository.data.DO.response.Response
import io.reactivex.functions.Function

// extract object data
class ObjectDataExtractor : Function<Response<Any>, Any?> {
    companion object {
        val INSTANCE: ObjectDataExtractor = ObjectDataExtractor()
    }

    override fun apply(keyTokenRegisterName: Response<Any>): Any? {
        if (keyTokenRegisterName.common.code != 0) {
            throw ErrorException(keyTokenRegisterName.common.message)
        } else {
            // The result is typed Any?, so callers must handle a null or cast it themselves.
            return keyTokenRegisterName.data
        }
    }
}
