/*
 * Wraps a single Int handleType, read-only after construction.
 */
package com.syteno.android.alive.repository.data.DO.request

class Param10013 constructor(
        val handleType: Int)
