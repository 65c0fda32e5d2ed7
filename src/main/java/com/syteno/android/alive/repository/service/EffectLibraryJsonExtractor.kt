/*
 * Pulls the effect library JSON string out of a Data10214 response, and throws an ErrorException
 * with the server message when the common code is nonzero.
 */
package com.syteno.android.alive.repository.service

import com.syteno.android.alive.repository.data.DO.response.Data10214
import com.syteno.android.alive.repository.data.DO.response.ErrorException
import com.syteno.android.alive.repository.data.DO.response.Response
import io.reactivex.functions.Function

/**
 * 从Response<Data10214>对象中提取特效库json
 */
object EffectLibraryJsonExtractor : Function<Response<Data10214>, String> {
    override fun apply(it: Response<Data10214>): String {
        if(it.common.code != 0) {
            throw ErrorException(it.common.message)
        }
        // Only this one string field is returned; the rest of the data is discarded.
        return it.data.effectLibraryJson
    }
}
