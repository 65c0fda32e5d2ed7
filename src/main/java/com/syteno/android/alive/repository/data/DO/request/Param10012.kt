/*
 * Wraps one non-null targetUserKey; as a plain class, instances compare by identity.
 */
package com.syteno.android.alive.repository.data.DO.request

class Param10012 constructor(
        val targetUserKey: String )
