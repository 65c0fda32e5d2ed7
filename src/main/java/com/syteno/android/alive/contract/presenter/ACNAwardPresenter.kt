/*
 * Presenter that requests the reward data from InternalService.acnReward under SchedulerPolicy and
 * passes each result to the view's display. Failures are discarded by AwardErrorIgnorer.
 */
package com.syteno.android.alive.contract.presenter

import com.syteno.android.alive.component.executor.SchedulerPolicy
import com.syteno.android.alive.component.mvp.RxPresenter
import com.syteno.android.alive.component.mvp.bindLifecycle
import com.syteno.android.alive.contract.view.ACNAwardView
import com.syteno.android.alive.repository.data.DO.response.Data10021
import com.syteno.android.alive.repository.service.InternalService
import io.reactivex.functions.Consumer

class ACNAwardPresenter: RxPresenter<ACNAwardView>() {

    fun loadData() {
        // The returned Disposable is handed to this presenter through addDisposable by
        // bindLifecycle.
        InternalService.acnReward()
                .compose(SchedulerPolicy.apply())
                .subscribe(Consumer<Data10021> { data ->
                    mView.display(data)
                }, AwardErrorIgnorer).bindLifecycle(this)
    }
}
