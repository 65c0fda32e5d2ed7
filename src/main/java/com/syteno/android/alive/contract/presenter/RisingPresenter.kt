/*
 * Loads the influence ranking list with the fixed argument 2 and hands it to RisingView. A failure
 * goes only to onError, so the view receives no call.
 */
package com.syteno.android.alive.contract.presenter

import com.syteno.android.alive.component.executor.SchedulerPolicy
import com.syteno.android.alive.component.mvp.RxPresenter
import com.syteno.android.alive.component.mvp.bindLifecycle
import com.syteno.android.alive.contract.view.RisingView
import com.syteno.android.alive.repository.service.InternalService

class RisingPresenter : RxPresenter<RisingView>() {

    fun loadData() {
        InternalService.influenceRankingList(2)
                .compose(SchedulerPolicy.apply())
                .subscribe({
                    mView.displayData(it)
                }, this::onError)
                .bindLifecycle(this)
    }
}
