/*
 * Returns the data payload of a Data10201 response with no check of the common code, so even a
 * failed response yields its data.
 */
package com.syteno.android.alive.repository.service

import com.syteno.android.alive.repository.data.DO.response.Data10201
import com.syteno.android.alive.repository.data.DO.response.Response
import io.reactivex.functions.Function

/**
 * 提取10201中的data
 */
object Data10201Extractor : Function<Response<Data10201>, Data10201> {
    override fun apply(it: Response<Data10201>): Data10201 {
        return it.data
    }
}
