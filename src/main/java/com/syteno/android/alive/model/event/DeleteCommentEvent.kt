/*
 * Data class with an article id, a nullable comment id and a heat score reduction, compared by
 * value.
 */
package com.syteno.android.alive.model.event

data class DeleteCommentEvent(
    val articleId: String,
    val commentId: String?,
    val reduceHeatScore: Int
)
