/*
 * Pairs request headers with an OkHttp RequestBody ready for sending.
 */
package com.syteno.android.alive.repository.data.DO.request

import okhttp3.RequestBody

data class Packet(
    val headers: Map<String, String>,
    val body: RequestBody
)
