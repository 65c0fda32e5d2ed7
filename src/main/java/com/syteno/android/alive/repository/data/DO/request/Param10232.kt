/*
 * Wraps one Int lastChallengeId, fixed at construction.
 */
package com.syteno.android.alive.repository.data.DO.request

class Param10232 constructor(
        val lastChallengeId: Int
)
