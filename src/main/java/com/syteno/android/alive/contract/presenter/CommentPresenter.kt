/*
 * Turns the comment screen's view requests into InternalService calls and feeds the results back
 * to the attached CommentView. Every request goes through SchedulerPolicy.apply() before
 * subscribing. Per-item changes such as parent ids and highlight flags are made in doOnNext before
 * that, so the view gets comments that are already prepared. Posting and deleting also trigger
 * EventBus events, statistics and TTC logging, a local database change and a sync request. The
 * list loaders register their Disposable with bindLifecycle, while comment and delComment discard
 * theirs.
 */
package com.syteno.android.alive.contract.presenter

import android.annotation.SuppressLint
import com.syteno.android.alive.AppDelegate
import com.syteno.android.alive.PrefHelper
import com.syteno.android.alive.component.executor.SchedulerPolicy
import com.syteno.android.alive.component.mvp.RxPresenter
import com.syteno.android.alive.component.mvp.bindLifecycle
import com.syteno.android.alive.contract.view.CommentView
import com.syteno.android.alive.model.event.CommentEvent
import com.syteno.android.alive.model.event.DeleteCommentEvent
import com.syteno.android.alive.model.ttc.TtcCommentEvent
import com.syteno.android.alive.repository.data.DO.CommentStatus
import com.syteno.android.alive.repository.data.DO.response.Comment
import com.syteno.android.alive.repository.data.DO.response.Data10206
import com.syteno.android.alive.repository.data.DO.response.Data10209
import com.syteno.android.alive.repository.service.InternalService
import com.syteno.android.alive.service.syncadapter.SyncAdapter
import com.syteno.android.alive.statistics.AliveAgent
import com.syteno.android.alive.statistics.EventBuilder
import com.syteno.android.alive.statistics.bean.CommentAI
import com.syteno.android.alive.util.JsonUtils
import com.syteno.android.alive.util.TtcUtil
import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.EventBus

class CommentPresenter : RxPresenter<CommentView>() {
    companion object {
        /**
         * These are direction codes for InternalService.getCommentList, and only ACTION_ABOVE gets
         * special handling in this class.
         */
        const val ACTION_ABOVE = 1
        const val ACTION_BELOW = 2
        const val ACTION_TARGET = 3
    }

    /**
     * Posts a comment and calls handleComment with true, the server id and whether
     * alertVerifyEmail equals 1, or with false on failure. The Disposable is dropped, which the
     * CheckResult suppression covers. mView is reached through ?. so a missing view is skipped.
     */
    @SuppressLint("CheckResult")
    fun comment(comment: Comment, articleID: Int, commentBody: String, commentType: Int, replyTo: String?,
                aiReported: Int, aiDeleted: Int) {
        InternalService.comment(articleID, commentBody, commentType, replyTo)
                .compose(SchedulerPolicy.apply())
                .subscribe(Consumer<Data10209> { data10209 ->
                    mView?.handleComment(comment, true, data10209.commentId, data10209.alertVerifyEmail == 1)
                    AliveAgent.logEvent(
                            "comment",
                            EventBuilder().setPageID("107").setActionID("96").setObjectID(comment.articleId.toString())
                                    .setExtra(JsonUtils.toJson(CommentAI(comment.replyTo?.userKey, "${data10209.commentId}",
                                            aiReported, aiDeleted))).build())
                    // A commentType of 0 is logged with TTC id 108 and any other type with 109.
                    // The same test below limits the comment-list sync to type 0.
                    if (commentType == 0) {
                        TtcUtil.onEvent(108, JsonUtils.toJson(TtcCommentEvent("${data10209.commentId}", "$articleID", comment.commenter.userKey, comment.regDate)))
                    } else {
                        TtcUtil.onEvent(109, JsonUtils.toJson(TtcCommentEvent("${data10209.commentId}", "$articleID", comment.commenter.userKey, comment.regDate)))
                    }

                    if (commentType == 0) {
                        SyncAdapter.requestSyncCommentList(articleID.toString(), "", 0)
                    }
                    // The event carries the current user's name and key from PrefHelper rather
                    // than the commenter on the passed Comment, plus the server's addHeatScore.
                    EventBus.getDefault()
                            .post(CommentEvent("$articleID", "${data10209.commentId}", PrefHelper.getInstance().userName, PrefHelper.getInstance().userKey, commentBody, data10209.addHeatScore, commentType))
                }, Consumer<Throwable> {
                    onError(it)
                    mView?.handleComment(comment, false)
                })
    }

    /**
     * Deletes on the server and, only after success, mirrors the deletion locally: it posts a
     * DeleteCommentEvent with reduceHeatScore, removes the row through the model-layer Comment and
     * notifies observers. Failures reach onError only, so the view is never told.
     */
    @SuppressLint("CheckResult")
    fun delComment(comment: Comment) {
        InternalService.delComment(comment.articleId, comment.commentId).compose(SchedulerPolicy.apply())
                .subscribe(Consumer<Data10206> { data10206 ->
                    EventBus.getDefault().post(DeleteCommentEvent("${comment.articleId}", "${comment.commentId}", data10206.reduceHeatScore))
                    com.syteno.android.alive.model.Comment.deleteComment("${comment.articleId}", "${comment.commentId}")
                    // The third argument true is ContentResolver's syncToNetwork flag, and
                    // observers of CONTENT_URI get the change after the row is deleted.
                    AppDelegate.getAppContext().contentResolver.notifyChange(com.syteno.android.alive.model.Comment.CONTENT_URI, null, true)
                    TtcUtil.onEvent(110, JsonUtils.toJson(TtcCommentEvent("${comment.commentId}", "${comment.articleId}", null, null)))
                }, this::onError)
    }

    /**
     * Fetches the replies after commentId and stamps each with index as parentCommentId. The same
     * index goes to autoAfterAdd or autoError.
     */
    fun getAfterCommentList(commentId: Int, index: Int) {
        val d = InternalService.getSecondaryCommentList(commentId)
            .doOnNext { i ->
                i.comments.forEach { it.parentCommentId = index }
            }
            .compose(SchedulerPolicy.apply())
            .subscribe({ data10211 -> mView.autoAfterAdd(index, data10211) }, {
                onError(it)
                mView.autoError(index)
            })
        d.bindLifecycle(this)
    }

    fun getBeforeCommentList(commentId: Int, index: Int) {
        // Passes the extra argument 1, like getPreviousSecondaryCommentList, and otherwise mirrors
        // getAfterCommentList but delivers to autoBeforeAdd.
        val d = InternalService.getSecondaryCommentList(commentId, 1)
            .doOnNext { i ->
                i.comments.forEach { it.parentCommentId = index }
            }
            .compose(SchedulerPolicy.apply())
            .subscribe({ data10211 -> mView.autoBeforeAdd(index, data10211) }, {
                onError(it)
                mView.autoError(index)
            })
        d.bindLifecycle(this)
    }

    /**
     * The article author's userKey is passed along, or null when the response has no
     * articleAuthor.
     */
    fun getCommentList(articleID: Int) {
        val d = InternalService.getCommentList(articleID)
                .compose(SchedulerPolicy.apply())
                .subscribe(
                        { i -> mView.displayComment(i.comments, i.articleAuthor?.userKey) },
                        { i ->
                            onError(i)
                            mView.whenError(i)
                        }
                )
        d.bindLifecycle(this)
    }

    /**
     * Anchors on the first reply still in CommentStatus.NORMAL, or 0 if there is none. For
     * example, replies [deleted 5, normal 8, normal 9] give 8. The fetched replies get the
     * parent's commentId.
     */
    fun getPreviousSecondaryCommentList(comment: Comment) {
        val d = InternalService.getSecondaryCommentList(comment.comments.firstOrNull { it.status == CommentStatus.NORMAL }?.commentId
                ?: 0, 1)
                .doOnNext { i ->
                    i.comments.forEach { it.parentCommentId = comment.commentId }
                }
                .compose(SchedulerPolicy.apply())
                .subscribe({ data10211 -> mView.displayPreviousSecondaryComment(comment, data10211) }, {
                    onError(it)
                    mView.displayPreviousSecondaryError(comment)
                })
        d.bindLifecycle(this)
    }

    fun getSecondaryCommentList(comment: Comment) {
        // Anchors on the last NORMAL reply instead, so the same replies give 9, and omits the
        // extra 1 argument.
        val d = InternalService.getSecondaryCommentList(comment.comments.lastOrNull { it.status == CommentStatus.NORMAL }?.commentId
                ?: 0)
                .doOnNext { i ->
                    i.comments.forEach { it.parentCommentId = comment.commentId }
                }
                .compose(SchedulerPolicy.apply())
                .subscribe({ data10211 -> mView.displaySecondaryComment(comment, data10211) }, {
                    onError(it)
                    mView.displaySecondaryError(comment)
                })
        d.bindLifecycle(this)
    }

    /**
     * Highlights the comment matching currentCommentID before display. Only top-level comments and
     * their direct replies are searched, so at most one gets flagged, and with no match the list
     * is shown unchanged.
     */
    fun getTargetCommentList(articleID: Int, currentCommentID: Int) {
        val d = InternalService.getCommentList(articleID, ACTION_TARGET, currentCommentID)
            .doOnNext { i ->
                loop@ for(comment in i.comments){
                    if (comment.commentId == currentCommentID) {
                        comment.highLight = true
                        // This unlabeled break sits directly in the outer loop, so it already ends
                        // the search.
                        break
                    } else {
                        for (child in comment.comments) {
                            if (child.commentId == currentCommentID) {
                                child.highLight = true
                                // The label is needed because a plain break would only leave the
                                // reply loop and keep scanning the remaining top-level comments.
                                break@loop
                            }
                        }
                    }
                }
            }
            .compose(SchedulerPolicy.apply())
            .subscribe(
                { i -> mView.displayComment(i.comments, i.articleAuthor?.userKey) },
                { i ->
                    onError(i)
                    mView.whenError(i)
                }
            )
        d.bindLifecycle(this)
    }

    /**
     * ACTION_BELOW and ACTION_TARGET both fall to appendDisplayComment, and only ACTION_ABOVE
     * prepends.
     */
    fun getCommentList(articleID: Int, type: Int, currentCommentID: Int) {
        val d = InternalService.getCommentList(articleID, type, currentCommentID)
                .compose(SchedulerPolicy.apply())
                .subscribe(
                        { i ->
                            if (type == ACTION_ABOVE)
                                mView.aheadDisplayComment(i.comments)
                            else
                                mView.appendDisplayComment(i.comments)
                        },
                        { i ->
                            onError(i)
                            mView.whenError(i)
                        }
                )
        d.bindLifecycle(this)
    }
}
