/*
 * Bundles four read-only integers: article id, share type, challenge id, operate type.
 */
package com.syteno.android.alive.repository.data.DO.request

class Param10505(
        val articleId: Int,
        val shareType: Int,
        val challengeId: Int,
        val operateType: Int
)
