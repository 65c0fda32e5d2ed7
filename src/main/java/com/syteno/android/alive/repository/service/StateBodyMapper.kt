/*
 * Unwraps a state response: a 2xx code returns the body, and any other code is thrown as a
 * VolleyError whose message is that code.
 */
package com.syteno.android.alive.repository.service

import com.syteno.android.alive.model.State
import com.syteno.android.alive.network.request.ASBaseRequest.ASBaseResponse
import com.android.volley.VolleyError

import io.reactivex.functions.Function

internal object StateBodyMapper : Function<ASBaseResponse<State>, State> {
    @Throws(VolleyError::class)
    override fun apply(response: ASBaseResponse<State>): State {
        val statusCode = response.code
        // For example, 200 returns the body, while 404 / 100 = 4 throws.
        if (statusCode / 100 == 2) {
            return response.body
        } else throw VolleyError(statusCode.toString())
    }
}
