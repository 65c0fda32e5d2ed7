/*
 * Presenter that loads reward data into the view and sends notification on/off changes to
 * InternalService. Each request runs under SchedulerPolicy and is registered with the presenter
 * through bindLifecycle. Load failures are discarded silently.
 */
package com.syteno.android.alive.contract.presenter

import com.syteno.android.alive.component.executor.SchedulerPolicy
import com.syteno.android.alive.component.mvp.RxPresenter
import com.syteno.android.alive.component.mvp.bindLifecycle
import com.syteno.android.alive.contract.view.ACNRewardView
import com.syteno.android.alive.repository.data.DO.response.Data10021
import com.syteno.android.alive.repository.service.InternalService
import io.reactivex.functions.Consumer

class ACNRewardPresenter: RxPresenter<ACNRewardView>() {
    fun loadData() {
        InternalService.acnReward()
                .compose(SchedulerPolicy.apply())
                .subscribe(Consumer<Data10021> { data ->
                    mView.display(data)
                }, RewardErrorIgnorer)
                .bindLifecycle(this)
    }

    fun switchAcnNotification(newStatus: Boolean) {
        // The Boolean is sent as an integer flag with the fixed first argument 10, so
        // switchAcnNotification(true) sends (10, 1) and false sends (10, 0).
        InternalService.acnNotificationSwitch(10, if (newStatus) 1 else 0)
                .compose(SchedulerPolicy.apply())
                .subscribe(Consumer<Any> {
                    mView.switchSuccess()
                }, object: Consumer<Throwable> {
                    override fun accept(e: Throwable?) {
                        // The base onError runs before the view hears switchError, and e!! throws
                        // if a null Throwable ever arrives.
                        this@ACNRewardPresenter.onError(e!!)
                        mView.switchError()
                    }

                })
                .bindLifecycle(this)
    }
}
