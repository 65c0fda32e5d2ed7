package com.syteno.android.alive

import com.syteno.android.alive.repository.data.DO.response.ErrorException
import com.syteno.android.alive.repository.data.DO.response.Response
import io.reactivex.ObservableTransformer

/**
 * Session rule of the command API, composed onto every command: an answer with the no-session
 * code 522 becomes an ErrorException whose message is "522", the text the error handlers compare
 * against (as for the legacy REST calls). Every other answer goes on to the command's own mapper,
 * which reads its code.
 */
object SessionPolicy {

    private const val CODE_NO_SESSION = 522

    @JvmStatic
    fun <T> apply(): ObservableTransformer<T, T> = ObservableTransformer { upstream ->
        upstream.map { response ->
            val common = (response as? Response<*>)?.common
            if (common != null && common.code == CODE_NO_SESSION) {
                throw ErrorException(common.code, common.code.toString())
            }
            response
        }
    }
}
