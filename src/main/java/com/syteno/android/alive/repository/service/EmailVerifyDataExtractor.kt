/*
 * Returns the Data10006 payload of a successful email verification response. As a side effect it
 * clears the global HeatConstants.alertEmailVerify flag when the result is 1.
 */
package com.syteno.android.alive.repository.service

import com.syteno.android.alive.repository.data.DO.response.Data10006
import com.syteno.android.alive.repository.data.DO.response.ErrorException
import com.syteno.android.alive.repository.data.DO.response.Response
import com.syteno.android.alive.util.HeatConstants
import io.reactivex.functions.Function

class EmailVerifyDataExtractor : Function<Response<Data10006>, Data10006> {
    companion object {
        val INSTANCE = EmailVerifyDataExtractor()
    }

    override fun apply(t: Response<Data10006>): Data10006 {
        if (t.common.code != 0) {
            throw ErrorException(t.common.message)
        } else {
            // Only a result of exactly 1 changes the flag, and only to false. Any other value,
            // such as 0, leaves it as it was.
            if (t.data.emailVerifyResult == 1) {
                HeatConstants.alertEmailVerify = false
            }
            return t.data
        }
    }
}
