/*
 * Matches a primary already sent whose id appears in a fetched batch, letting aheadComment drop
 * the duplicate. Other statuses never match.
 */
package com.syteno.android.alive.ui.adapter

import com.syteno.android.alive.repository.data.DO.CommentStatus
import com.syteno.android.alive.repository.data.DO.response.Comment

internal class SentCommentMatcher(private val list: List<Comment>)  {

    fun matches(it: Comment): Boolean {
        if (it.status == CommentStatus.SEND_SUCCESS) {
            return this.list.any { one -> one.commentId == it.commentId }
        }

        return false
    }
}
