/*
 * Read-only holder of one non-null targetUserKey string, fixed at construction.
 */
package com.syteno.android.alive.repository.data.DO.request

class Param10014 constructor(
        val targetUserKey: String )
