/*
 * Presenter that fetches one challenge by id under SchedulerPolicy and passes it to the view's
 * display. Errors go to the base onError, and the subscription is added to the presenter through
 * bindLifecycle.
 */
package com.syteno.android.alive.contract.presenter

import com.syteno.android.alive.component.executor.SchedulerPolicy
import com.syteno.android.alive.component.mvp.RxPresenter
import com.syteno.android.alive.component.mvp.bindLifecycle
import com.syteno.android.alive.contract.view.ChallengeIntroView
import com.syteno.android.alive.repository.data.DO.response.Data10226
import com.syteno.android.alive.repository.service.InternalService
import io.reactivex.functions.Consumer

class ChallengeIntroPresenter: RxPresenter<ChallengeIntroView>() {

    /**
     * Each call starts a separate request, so repeated calls can each reach display.
     */
    fun loadData(challengeId: Int) {
        InternalService.getChallenge(challengeId)
                .compose(SchedulerPolicy.apply())
                .subscribe(Consumer<Data10226> { data ->
                    mView.display(data)
                }, ::onError)
                .bindLifecycle(this)
    }
}
