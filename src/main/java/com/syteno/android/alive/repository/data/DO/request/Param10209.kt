/*
 * Holds articleId and parentCommentId, an optional replyTo and a required commentBody.
 */
package com.syteno.android.alive.repository.data.DO.request

class Param10209 constructor(
        val articleId: Int,
        val parentCommentId: Int,
        val replyTo: String?,
        val commentBody: String)
