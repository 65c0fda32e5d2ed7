/*
 * Wraps a single Int effectId, read-only after construction.
 */
package com.syteno.android.alive.repository.data.DO.request

class Param10216 constructor(
        val effectId: Int)
