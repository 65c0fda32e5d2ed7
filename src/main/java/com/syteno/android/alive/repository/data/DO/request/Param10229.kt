/*
 * Wraps one Int challengeId and has no equals override, so instances compare by identity.
 */
package com.syteno.android.alive.repository.data.DO.request

class Param10229 constructor(
        val challengeId: Int)
