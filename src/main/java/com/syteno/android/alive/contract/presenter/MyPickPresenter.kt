/*
 * Loads, pages and deletes the user's picks through InternalService, running each request through
 * SchedulerPolicy.apply(), sending failures to onError and tying each subscription to this
 * presenter with bindLifecycle.
 */
package com.syteno.android.alive.contract.presenter

import com.syteno.android.alive.component.executor.SchedulerPolicy
import com.syteno.android.alive.component.mvp.RxPresenter
import com.syteno.android.alive.component.mvp.bindLifecycle
import com.syteno.android.alive.contract.view.MyCPickView
import com.syteno.android.alive.repository.service.InternalService
import io.reactivex.functions.Consumer

class MyPickPresenter : RxPresenter<MyCPickView>() {

    fun load() {
        InternalService.getMyPick()
                .compose(SchedulerPolicy.apply())
                .subscribe(Consumer { mView.display(it) }, ::onError)
                .bindLifecycle(this)
    }

    fun loadMore(pickId: Int) {
        // Same request as load but with pickId, and results go to displayMore rather than display.
        InternalService.getMyPick(pickId)
                .compose(SchedulerPolicy.apply())
                .subscribe(Consumer { mView.displayMore(it) }, ::onError)
                .bindLifecycle(this)
    }

    fun deletePick(pickId: Int) {
        InternalService.deletePick(pickId)
                .compose(SchedulerPolicy.apply())
                .subscribe(Consumer {}, ::onError)
                .bindLifecycle(this)
    }

}
