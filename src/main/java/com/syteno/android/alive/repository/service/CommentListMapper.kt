package com.syteno.android.alive.repository.service

import com.syteno.android.alive.repository.data.DO.response.Comment
import com.syteno.android.alive.repository.data.DO.response.Data10210
import com.syteno.android.alive.repository.data.DO.response.ErrorException
import com.syteno.android.alive.repository.data.DO.response.Response
import com.syteno.android.alive.util.ArticleNotExistException
import io.reactivex.functions.Function

object CommentListMapper : Function<Response<Data10210>, Data10210> {
    override fun apply(it: Response<Data10210>): Data10210 {
        return it.data.run {
            it.common.run {
                // Code 10003 throws ArticleNotExistException and any other nonzero code throws with
                // the server message, before any comment is processed.
                if(code == 10003) {
                    throw ArticleNotExistException()
                } else if(code != 0) {
                    throw ErrorException(message)
                }
            }
            // set its comment's parent commentId and fixed
            for (comment: Comment in comments) {
                // Only one nesting level is linked: each child gets its direct parent's id and is
                // marked fixed, then the same data object is returned.
                for (sonComment in comment.comments) {
                    sonComment.parentCommentId = comment.commentId
                    sonComment.fixed = true
                }
            }
            this
        }
    }
}
