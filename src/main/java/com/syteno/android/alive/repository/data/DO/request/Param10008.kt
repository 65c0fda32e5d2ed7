/*
 * Read-only holder of a single non-null email string.
 */
package com.syteno.android.alive.repository.data.DO.request

class Param10008 constructor(
        val email: String)
