/*
 * Extracts the brief user record from a user-info response, but only after confirming that the
 * common code is zero.
 */
package com.syteno.android.alive.repository.service

import com.syteno.android.alive.repository.data.DO.response.BriefUser
import com.syteno.android.alive.repository.data.DO.response.Data10003
import com.syteno.android.alive.repository.data.DO.response.ErrorException
import com.syteno.android.alive.repository.data.DO.response.Response
import io.reactivex.functions.Function

object UserInfoMapper : Function<Response<Data10003>, BriefUser?> {
    override fun apply(it: Response<Data10003>): BriefUser? {
        it.common.run {
            // A nonzero code throws ErrorException with the server message.
            if (code != 0) throw ErrorException(message)
        }
        // Only the userInfo field is returned, and it may be null; the rest of the data is
        // dropped.
        return it.data.userInfo
    }
}
