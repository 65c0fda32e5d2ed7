/*
 * Bundles an Int action, a currentCommentId and an articleId, all read-only.
 */
package com.syteno.android.alive.repository.data.DO.request

class Param10210 constructor(
        val action: Int,
        val currentCommentId: Int,
        val articleId: Int
)
