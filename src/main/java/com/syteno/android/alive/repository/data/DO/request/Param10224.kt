/*
 * Wraps one non-null encryptedId string, fixed at construction.
 */
package com.syteno.android.alive.repository.data.DO.request

class Param10224 constructor(
        val encryptedId: String)
