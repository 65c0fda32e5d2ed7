/*
 * Both methods run the same InternalService.weekly query with the article ids and
 * lastArticleOrderId. They differ in which view method gets the result and in how a failure is
 * handled.
 */
package com.syteno.android.alive.contract.presenter

import com.syteno.android.alive.component.executor.SchedulerPolicy
import com.syteno.android.alive.component.mvp.RxPresenter
import com.syteno.android.alive.component.mvp.bindLifecycle
import com.syteno.android.alive.contract.view.WeeklyView
import com.syteno.android.alive.repository.service.InternalService

class WeeklyPresenter : RxPresenter<WeeklyView>() {


    /**
     * First load: the result replaces the list through displayWeekly. On failure displayError is
     * called instead of onError.
     */
    fun requestWeekly(articleIds: List<String>, lastArticleOrderId: String) {
        InternalService.weekly(articleIds, lastArticleOrderId)
                .compose(SchedulerPolicy.apply())
                .subscribe({
                    mView.displayWeekly(it)
                }, {
                    mView.displayError()
                })
                .bindLifecycle(this)
    }

    /**
     * Paging load: the result goes to displayMoreWeekly. On failure only onError runs, with no
     * displayError call.
     */
    fun requestMoreWeekly(articleIds: List<String>, lastArticleOrderId: String) {
        InternalService.weekly(articleIds, lastArticleOrderId)
                .compose(SchedulerPolicy.apply())
                .subscribe({
                    mView.displayMoreWeekly(it)
                }, this::onError)
                .bindLifecycle(this)
    }
}
