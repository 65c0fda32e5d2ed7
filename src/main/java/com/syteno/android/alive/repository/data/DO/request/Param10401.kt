/*
 * Holds a pull action code and the last message id for one request.
 */
package com.syteno.android.alive.repository.data.DO.request

data class Param10401(val pullAction: Int, val lastMsgId: String)
