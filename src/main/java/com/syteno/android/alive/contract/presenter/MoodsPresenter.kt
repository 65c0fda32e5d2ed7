/*
 * Follows the same flow as the latest-entries loader, but for moods: InternalService.getMoods is
 * called with the challenge id, the fixed value 2 and a paging id.
 */
package com.syteno.android.alive.contract.presenter

import com.syteno.android.alive.component.executor.SchedulerPolicy
import com.syteno.android.alive.component.mvp.RxPresenter
import com.syteno.android.alive.component.mvp.bindLifecycle
import com.syteno.android.alive.contract.view.MoodsView
import com.syteno.android.alive.repository.service.InternalService

import io.reactivex.functions.Consumer

class MoodsPresenter : RxPresenter<MoodsView>() {

    fun load(challengeId: Int, id: Int = 0) {
        val disposable = InternalService.getMoods(challengeId, 2, id)
                .compose(SchedulerPolicy.apply())
                .subscribe(Consumer {
                    // With id left at 0 the result goes to display. A nonzero id, such as 15,
                    // sends it to displayMore instead.
                    if (id == 0) {
                        mView.display(it)
                    } else {
                        mView.displayMore(it)
                    }
                }, Consumer { onError(it) })

        bindLifecycle(disposable, this)
    }
}
