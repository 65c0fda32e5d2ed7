/*
 * Pairs an Int action with a currentCommentId and, unlike Param10210, has no articleId.
 */
package com.syteno.android.alive.repository.data.DO.request

class Param10211 constructor(
        val action: Int,
        val currentCommentId: Int)
