/*
 * Wraps a single Int handleType, read-only once built.
 */
package com.syteno.android.alive.repository.data.DO.request

class Param10017 constructor(
        val handleType: Int)
