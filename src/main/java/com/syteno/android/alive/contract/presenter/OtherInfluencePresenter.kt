/*
 * Fetches influence data for the user identified by targetUserKey from InternalService and passes
 * the result to OtherInfluenceView through displayPower.
 */
package com.syteno.android.alive.contract.presenter

import com.syteno.android.alive.component.executor.SchedulerPolicy
import com.syteno.android.alive.component.mvp.RxPresenter
import com.syteno.android.alive.component.mvp.bindLifecycle
import com.syteno.android.alive.contract.view.OtherInfluenceView
import com.syteno.android.alive.repository.service.InternalService

class OtherInfluencePresenter : RxPresenter<OtherInfluenceView>() {

    fun loadOtherInfluence(targetUserKey: String) {
        InternalService.otherInfluence(targetUserKey)
                .compose(SchedulerPolicy.apply())
                .subscribe({
                    mView.displayPower(it)
                }, this::onError)
                .bindLifecycle(this)
    }

}
