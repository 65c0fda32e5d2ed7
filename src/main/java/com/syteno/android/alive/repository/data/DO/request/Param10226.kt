/*
 * Wraps a single Int challengeId, read-only after construction.
 */
package com.syteno.android.alive.repository.data.DO.request

class Param10226 constructor(
        val challengeId: Int)
