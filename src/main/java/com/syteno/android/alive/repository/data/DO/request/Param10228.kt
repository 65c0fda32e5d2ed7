/*
 * Has the same three Int fields as Param10227 but is kept as a separate type.
 */
package com.syteno.android.alive.repository.data.DO.request

class Param10228 constructor(
        val challengeId: Int,
        val action: Int,
        val targetArticleId: Int
)
