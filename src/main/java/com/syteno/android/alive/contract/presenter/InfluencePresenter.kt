/*
 * Loads the influence ranking data on each call and passes the Data10017 object to the view
 * unchanged. Errors go only to the presenter's onError, so the view gets no error callback.
 */
package com.syteno.android.alive.contract.presenter

import com.syteno.android.alive.component.executor.SchedulerPolicy
import com.syteno.android.alive.component.mvp.RxPresenter
import com.syteno.android.alive.component.mvp.bindLifecycle
import com.syteno.android.alive.contract.view.InfluenceView
import com.syteno.android.alive.repository.data.DO.response.Data10017
import com.syteno.android.alive.repository.service.InternalService

import io.reactivex.functions.Consumer

class InfluencePresenter : RxPresenter<InfluenceView>() {

    fun loadData() {
        val disposable = InternalService.influenceRankingList()
                .compose(SchedulerPolicy.apply())
                .subscribe(Consumer<Data10017?> { mView.displayData(it) }, Consumer { this@InfluencePresenter.onError(it) })

        // Hands the subscription to bindLifecycle together with this presenter.
        bindLifecycle(disposable, this)
    }
}
