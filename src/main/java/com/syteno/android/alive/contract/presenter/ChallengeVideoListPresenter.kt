/*
 * Fetches a challenge's video lists from InternalService, from either getMoods or getLatest, and
 * passes each result to the attached ChallengeVideoListView. It also sends like and unlike
 * requests for an article. Every request is composed with SchedulerPolicy.apply() and passed to
 * bindLifecycle with this presenter, and every failure goes to onError. loadData and loadLatest
 * start a second request inside the first one's success handler, so the other list is fetched only
 * after the first has been displayed. The paging methods each make one request and hand the result
 * to next or previous.
 */
package com.syteno.android.alive.contract.presenter

import com.syteno.android.alive.component.executor.SchedulerPolicy
import com.syteno.android.alive.component.mvp.RxPresenter
import com.syteno.android.alive.component.mvp.bindLifecycle
import com.syteno.android.alive.contract.view.ChallengeVideoListView
import com.syteno.android.alive.repository.service.InternalService
import com.syteno.android.alive.util.HeatConstants

class ChallengeVideoListPresenter : RxPresenter<ChallengeVideoListView>() {

    fun doLike(like: Boolean, articleId: Int) {
        if (like) {
            InternalService
                .like(articleId)
                .compose(SchedulerPolicy.apply())
                .subscribe(
                    {
                        // The flag is written on every like response, so a response whose
                        // alertVerifyEmail is anything but 1 clears a true value left by an
                        // earlier like.
                        HeatConstants.alertEmailVerify = (it.alertVerifyEmail == 1)
                        if (it.alertVerifyEmail == 1) {
                            mView.showTip()
                        }
                    },
                    ::onError
                )
                .bindLifecycle(this)
        } else {
            // The unlike response is discarded; only an error reaches onError.
            InternalService
                .unlike(articleId)
                .compose(SchedulerPolicy.apply())
                .subscribe(
                    {
                    },
                    ::onError
                )
                .bindLifecycle(this)
        }
    }

    fun loadData(challengeId: Int, targetArticleId: Int, action: Int) {
        InternalService
                .getMoods(challengeId, action, targetArticleId)
                .compose(SchedulerPolicy.apply())
                .subscribe({
                    mView.display(it)

                    // This request is made only if getMoods succeeds. It always passes 3 and 0
                    // rather than the caller's action and targetArticleId.
                    InternalService
                            .getLatest(challengeId, 3, 0)
                            .compose(SchedulerPolicy.apply())
                            .subscribe({
                                mView.displayLatest(it)
                            }, ::onError)
                            .bindLifecycle(this)
                }, ::onError)
                .bindLifecycle(this)
    }

    fun loadLatest(challengeId: Int, targetArticleId: Int) {
        InternalService
                .getLatest(challengeId, 3, targetArticleId)
                .compose(SchedulerPolicy.apply())
                .subscribe({
                    mView.display(it)

                    // This mirrors loadData with the lists swapped: getMoods runs only after
                    // getLatest succeeds, with fixed arguments 3 and 0.
                    InternalService
                            .getMoods(challengeId, 3, 0)
                            .compose(SchedulerPolicy.apply())
                            .subscribe({
                                mView.displayMoods(it)
                            }, ::onError)
                            .bindLifecycle(this)
                }, ::onError)
                .bindLifecycle(this)
    }
    
    /**
     * nextData and previousData differ only in the value passed in the action slot, 2 or 1. The
     * Latest variants do the same against getLatest, and both kinds share mView.next and
     * mView.previous.
     */
    fun nextData(challengeId: Int, targetArticleId: Int) {
        InternalService
                .getMoods(challengeId, 2, targetArticleId)
                .compose(SchedulerPolicy.apply())
                .subscribe({
                    mView.next(it)
                }, ::onError)
                .bindLifecycle(this)
    }

    fun nextLatestData(challengeId: Int, targetArticleId: Int) {
        InternalService
                .getLatest(challengeId, 2, targetArticleId)
                .compose(SchedulerPolicy.apply())
                .subscribe({
                    mView.next(it)
                }, ::onError)
                .bindLifecycle(this)
    }

    fun previousData(challengeId: Int, targetArticleId: Int) {
        InternalService
                .getMoods(challengeId, 1, targetArticleId)
                .compose(SchedulerPolicy.apply())
                .subscribe({
                    mView.previous(it)
                }, ::onError)
                .bindLifecycle(this)
    }

    fun previousLatestData(challengeId: Int, targetArticleId: Int) {
        InternalService
                .getLatest(challengeId, 1, targetArticleId)
                .compose(SchedulerPolicy.apply())
                .subscribe({
                    mView.previous(it)
                }, ::onError)
                .bindLifecycle(this)
    }
}
