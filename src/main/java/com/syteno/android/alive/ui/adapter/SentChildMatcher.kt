/*
 * Matches a reply already sent (SEND_SUCCESS) whose id appears in a fetched batch, so
 * addChildComment can drop the local copy.
 */
package com.syteno.android.alive.ui.adapter

import com.syteno.android.alive.repository.data.DO.CommentStatus
import com.syteno.android.alive.repository.data.DO.response.Comment

internal class SentChildMatcher(private val list: List<Comment>) {
    fun matches(comment: Comment): Boolean {
        if (comment.status == CommentStatus.SEND_SUCCESS) {
            return this.list.any { it.commentId == comment.commentId }
        }

        return false
    }
}
