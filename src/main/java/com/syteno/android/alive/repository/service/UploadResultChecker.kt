/*
 * Checks a Retrofit upload response as a Consumer. It throws an ErrorException when the HTTP
 * status falls outside the 2xx success range.
 */
package com.syteno.android.alive.repository.service

import com.syteno.android.alive.repository.data.DO.response.ErrorException
import io.reactivex.functions.Consumer
import retrofit2.Response

/**
 * 检查图片上传结果
 */
object UploadResultChecker : Consumer<Response<Void>> {
    override fun accept(response: Response<Void>) {
        if(!response.isSuccessful) {
            // The message joins the status code and reason phrase, for example "403 message:
            // Forbidden".
            throw ErrorException("${response.code()} message: ${response.message()}")
        }
    }
}
