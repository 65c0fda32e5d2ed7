/*
 * Holds challengeId, action and targetArticleId, the same Int fields as Param10228.
 */
package com.syteno.android.alive.repository.data.DO.request

class Param10227 constructor(
        val challengeId: Int,
        val action: Int,
        val targetArticleId: Int
)
