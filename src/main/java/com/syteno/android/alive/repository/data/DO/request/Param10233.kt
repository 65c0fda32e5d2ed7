/*
 * Wraps one Int lastPickId, fixed at construction.
 */
package com.syteno.android.alive.repository.data.DO.request

class Param10233 constructor(
        val lastPickId: Int)
