/*
 * Returns the comment data only when the response code is 0 and the server gave a positive
 * commentId. Either check failing turns the stream into an error.
 */
package com.syteno.android.alive.repository.service

import com.syteno.android.alive.repository.data.DO.response.Data10209
import com.syteno.android.alive.repository.data.DO.response.ErrorException
import com.syteno.android.alive.repository.data.DO.response.Response
import io.reactivex.functions.Function

// 检查响应结果 返回评论
class CommentDataExtractor : Function<Response<Data10209>, Data10209> {
    companion object {
        val INSTANCE = CommentDataExtractor()
    }

    override fun apply(keyTokenRegisterName: Response<Data10209>): Data10209 {
        if (keyTokenRegisterName.common.code == 0) {
            // The id is checked even on success. For example, code 0 with commentId 0 still throws
            // the fixed message instead of passing data on.
            if (keyTokenRegisterName.data.commentId > 0) {
                return keyTokenRegisterName.data
            } else {
                throw ErrorException("commentId lt 0")
            }
        } else {
            throw ErrorException(keyTokenRegisterName.common.message)
        }
    }
}
