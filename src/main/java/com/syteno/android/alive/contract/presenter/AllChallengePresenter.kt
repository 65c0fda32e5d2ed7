/*
 * Presenter for a paged challenge list. loadData requests the first page and sends it to display.
 * loadMoreData requests the page after a given challenge and sends it to displayMore. Both share
 * the scheduler policy, the base onError handling and bindLifecycle registration.
 */
package com.syteno.android.alive.contract.presenter

import com.syteno.android.alive.component.executor.SchedulerPolicy
import com.syteno.android.alive.component.mvp.RxPresenter
import com.syteno.android.alive.component.mvp.bindLifecycle
import com.syteno.android.alive.contract.view.AllChallengeView
import com.syteno.android.alive.repository.data.DO.response.Data10232
import com.syteno.android.alive.repository.service.InternalService
import io.reactivex.functions.Consumer

class AllChallengePresenter: RxPresenter<AllChallengeView>() {
    fun loadData() {
        InternalService.getAllChallenge()
                .compose(SchedulerPolicy.apply())
                .subscribe(Consumer<Data10232> { data ->
                    mView.display(data)
                }, ::onError)
                .bindLifecycle(this)
    }

    /**
     * The caller supplies the id of the last challenge it already holds; the same service call
     * without this argument serves the first page.
     */
    fun loadMoreData(lastChallengeId: Int) {
        InternalService.getAllChallenge(lastChallengeId)
                .compose(SchedulerPolicy.apply())
                .subscribe(Consumer<Data10232> { data ->
                    mView.displayMore(data)
                }, ::onError)
                .bindLifecycle(this)
    }
}
