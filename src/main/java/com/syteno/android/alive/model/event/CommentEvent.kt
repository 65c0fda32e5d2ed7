/*
 * Data class with a comment's article and comment ids, author fields, text and heat score
 * addition; parentId defaults to 0.
 */
package com.syteno.android.alive.model.event

data class CommentEvent(
    val articleId: String, val commentId: String, val userName: String?,
    val userKey: String?, val comment: String, val addHeatScore: Int, val parentId: Int = 0
)
