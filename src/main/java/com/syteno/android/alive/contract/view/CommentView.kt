/*
 * View contract for comment threads: it receives whole, prepended or appended batches of comments,
 * the result of posting a comment, and pages of secondary comments keyed either by a parent
 * Comment or by a parent comment id, each with its own error callback.
 */
package com.syteno.android.alive.contract.view

import com.syteno.android.alive.component.mvp.BaseView
import com.syteno.android.alive.repository.data.DO.response.Comment
import com.syteno.android.alive.repository.data.DO.response.Data10211

interface CommentView : BaseView {
    /**
     * commentId defaults to 0 and needEmailVerify to false, so callers may pass only the comment
     * and the success flag.
     */
    fun handleComment(comment: Comment, success: Boolean, commentId: Int = 0, needEmailVerify: Boolean = false)

    fun whenError(throwable: Throwable)

    fun appendDisplayComment(comments: List<Comment>)

    /**
     * articleUserKey is nullable, so implementations must cope with a list that arrives without
     * it.
     */
    fun displayComment(comments: List<Comment>, articleUserKey: String?)

    fun aheadDisplayComment(comments: List<Comment>)

    fun displayPreviousSecondaryComment(comment: Comment, data: Data10211)

    fun displaySecondaryComment(comment: Comment, data: Data10211)

    fun displayPreviousSecondaryError(comment: Comment)

    fun displaySecondaryError(comment: Comment)

    fun autoAfterAdd(parentCommentId: Int, data: Data10211)

    fun autoError(parentCommentId: Int)

    fun autoBeforeAdd(parentCommentId: Int, data: Data10211)
}
