/*
 * Wraps one Int pickId, read-only after construction.
 */
package com.syteno.android.alive.repository.data.DO.request

class Param10234 constructor(
        val pickId: Int
)
