/*
 * Checks the common code of a Data10017 response, then clears both power-level icons of every user
 * whose powerLv is 0 or below, and returns the data.
 */
package com.syteno.android.alive.repository.service

import com.syteno.android.alive.repository.data.DO.response.Data10017
import com.syteno.android.alive.repository.data.DO.response.ErrorException
import com.syteno.android.alive.repository.data.DO.response.Response
import io.reactivex.functions.Function

/**
 * 过滤用户权限图标
 */
object UserPowerIconFilter : Function<Response<Data10017>, Data10017> {
    override fun apply(it: Response<Data10017>): Data10017 {
        if(it.common.code != 0) {
            throw ErrorException(it.common.message)
        }

        // filter power icon
        for(user in it.data.userList) {
            // A user with powerLv 0 or -1 loses both icons; a user with powerLv 1 keeps them.
            if(user.powerLv <= 0) {
                user.powerLvSmallIcon = null
                user.powerLvBigIcon = null
            }
        }
        // Users are changed in place, so the returned data is the same object the response holds.
        return it.data
    }
}
