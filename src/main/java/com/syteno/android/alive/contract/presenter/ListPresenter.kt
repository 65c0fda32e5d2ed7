/*
 * Loads the list for one challenge id through InternalService.getChallengeList and passes the
 * result straight to the view's display. Failures go to onError only, and the subscription is
 * handed to bindLifecycle with this presenter.
 */
package com.syteno.android.alive.contract.presenter

import com.syteno.android.alive.component.executor.SchedulerPolicy
import com.syteno.android.alive.component.mvp.RxPresenter
import com.syteno.android.alive.component.mvp.bindLifecycle
import com.syteno.android.alive.contract.view.ListView
import com.syteno.android.alive.repository.service.InternalService

import io.reactivex.functions.Consumer

class ListPresenter : RxPresenter<ListView>() {

    fun load(challegeId: Int) {
        val disposable = InternalService.getChallengeList(challegeId)
                .compose(SchedulerPolicy.apply())
                .subscribe(Consumer { mView.display(it) },
                        Consumer { onError(it) })
        bindLifecycle(disposable, this)
    }
}
