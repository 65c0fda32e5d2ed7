package com.syteno.android.alive.repository.data.DO.response

/**
 * A command answered with a common.code other than 0. code is that code, or -1 when the thrower
 * passes only the server message.
 */
class ErrorException(val code: Int, message: String?) : RuntimeException(message) {

    constructor(message: String?) : this(-1, message)
}
