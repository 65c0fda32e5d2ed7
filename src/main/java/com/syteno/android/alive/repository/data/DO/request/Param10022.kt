/*
 * Wraps one Int queryTimestamp, so only 32-bit signed values fit.
 */
package com.syteno.android.alive.repository.data.DO.request

class Param10022 constructor(
        val queryTimestamp: Int)
