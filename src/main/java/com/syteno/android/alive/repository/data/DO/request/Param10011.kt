/*
 * Read-only holder of one non-null targetUserKey string.
 */
package com.syteno.android.alive.repository.data.DO.request

class Param10011 constructor(
        val targetUserKey: String)
