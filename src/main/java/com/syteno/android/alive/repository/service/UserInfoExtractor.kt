/*
 * Pulls userInfo out of a successful Data10004 response and tidies it before returning it. Error
 * codes throw ErrorException, and a verified email state clears the global email alert flag.
 */
package com.syteno.android.alive.repository.service

import com.syteno.android.alive.repository.data.DO.response.Data10004
import com.syteno.android.alive.repository.data.DO.response.ErrorException
import com.syteno.android.alive.repository.data.DO.response.Response
import com.syteno.android.alive.repository.data.DO.response.UserInfoDO
import com.syteno.android.alive.util.HeatConstants
import io.reactivex.functions.Function

class UserInfoExtractor : Function<Response<Data10004>, UserInfoDO> {
    companion object {
        val INSTANCE: UserInfoExtractor = UserInfoExtractor()
    }

    override fun apply(it: Response<Data10004>): UserInfoDO {
        if (it.common.code != 0) {
            throw ErrorException(it.common.message)
        } else {
            // Mutates the response object in place. For example, a powerLv of 0 or a negative
            // value drops the small icon so nothing is shown for it.
            if (it.data.userInfo.powerLv <= 0) {
                it.data.userInfo.powerLvSmallIcon = null
            }
            // 邮箱校验标志
            if (it.data.userInfo.emailVerifyState == 1) {
                HeatConstants.alertEmailVerify = false
            }
            // Callers receive the nested userInfo object, not the whole Data10004 wrapper.
            return it.data.userInfo
        }
    }
}
