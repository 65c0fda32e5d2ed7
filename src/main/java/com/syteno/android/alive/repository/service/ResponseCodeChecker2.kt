/*
 * Acts as an RxJava Consumer, for example in doOnNext. It returns nothing, so items pass on
 * untouched, but a nonzero common code throws an ErrorException that ends the stream.
 */
package com.syteno.android.alive.repository.service

import com.syteno.android.alive.repository.data.DO.response.ErrorException
import com.syteno.android.alive.repository.data.DO.response.Response
import io.reactivex.functions.Consumer

/**
 * 检查接口响应结果是否成功
 */
object ResponseCodeChecker2 : Consumer<Response<Any>> {
    override fun accept(response: Response<Any>) {
        if(response.common.code != 0) {
            throw ErrorException(response.common.message)
        }
    }
}
