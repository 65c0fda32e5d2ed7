/*
 * Hands back the data of a Data10203 response without looking at the common code, so failure codes
 * are not turned into errors.
 */
package com.syteno.android.alive.repository.service

import com.syteno.android.alive.repository.data.DO.response.Data10203
import com.syteno.android.alive.repository.data.DO.response.Response
import io.reactivex.functions.Function

/**
 * 返回10203中的data参数
 */
object Data10203Extractor : Function<Response<Data10203>, Data10203> {
    override fun apply(it: Response<Data10203>): Data10203 {
        return it.data
    }
}
