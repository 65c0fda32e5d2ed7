/*
 * Request parameters pairing a handle type with a target user key.
 */
package com.syteno.android.alive.repository.data.DO.request

class Param10004(val handleType: Int, val targetUserKey: String)
