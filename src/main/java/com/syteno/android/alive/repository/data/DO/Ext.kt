/*
 * Builds comments authored by the current user and counts sub-comments around "fixed" ones.
 * createComment fills the commenter from PrefHelper, stamps the current time, sets state 1 and
 * SENDING status, and starts with no replies. The four-argument overload reuses it, then adds a
 * parent id and reply target.
 */
package com.syteno.android.alive.repository.data.DO

import com.syteno.android.alive.PrefHelper
import com.syteno.android.alive.repository.data.DO.response.BriefUser
import com.syteno.android.alive.repository.data.DO.response.Comment
import com.syteno.android.alive.util.Utils
import java.util.Date
import kotlin.math.max

fun createComment(text: String?, articleID: Int): Comment {
    val comment = Comment().apply {
        this.articleId = articleID
        this.commentBody = text
        this.commenter = BriefUser().apply {
            this.profilePicPath = PrefHelper.getInstance().profileSmallPicPath
            this.userName = PrefHelper.getInstance().userName
            this.userKey = PrefHelper.getInstance().userKey
        }
        this.regDate = Utils.dateFormat(Date())
        this.state = 1
        this.status = CommentStatus.SENDING
        this.comments = emptyList()
    }
    return comment
}

/**
 * Counts entries after the last fixed one, e.g. size 5 with last fixed at index 2 gives 5 - 3 = 2;
 * no fixed entry gives 0.
 */
val Comment.afterNum: Int get() {
    val fixedIndex = comments.indexOfLast { it.fixed }
    return if (fixedIndex == -1) 0 else comments.size - (fixedIndex + 1)
}

/**
 * Counts entries before the first fixed one; with none fixed, indexOfFirst gives -1 and max clamps
 * it to 0.
 */
val Comment.beforeNum: Int get() {
    val fixedIndex = comments.indexOfFirst { it.fixed }
    return max(0, fixedIndex)
}

fun createComment(text: String?, articleID: Int, parentCommentId: Int, replyTo: BriefUser?): Comment =
    createComment(text, articleID).apply {
        this.parentCommentId = parentCommentId
        this.replyTo = replyTo
    }
