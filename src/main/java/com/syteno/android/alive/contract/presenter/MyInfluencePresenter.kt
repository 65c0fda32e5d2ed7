/*
 * Fetches influence data and claims power cards through InternalService, passing each stream
 * through SchedulerPolicy.apply(). Results go to a view callback chosen per method, errors go to
 * onError, and each subscription is tied to this presenter with bindLifecycle.
 */
package com.syteno.android.alive.contract.presenter

import com.syteno.android.alive.component.executor.SchedulerPolicy
import com.syteno.android.alive.component.mvp.RxPresenter
import com.syteno.android.alive.component.mvp.bindLifecycle
import com.syteno.android.alive.contract.view.MyInfluenceView
import com.syteno.android.alive.repository.data.DO.response.power.PowerCard
import com.syteno.android.alive.repository.service.InternalService
import io.reactivex.functions.Consumer

class MyInfluencePresenter : RxPresenter<MyInfluenceView>() {

    /**
     * 获取我的影响力
     * @param sectionType 1-获取全部影响力数据,2-获取部分影响力数据
     */
    fun loadMyInfluence(sectionType: Int = 1) {
        InternalService.myInfluence(sectionType)
                .compose(SchedulerPolicy.apply())
                .subscribe(Consumer {
                    // Only 1 goes to displayPower; 2 or any other value goes to displayPart.
                    if (sectionType == 1) {
                        mView.displayPower(it)
                    } else {
                        mView.displayPart(it)
                    }
                }, ::onError)
                .bindLifecycle(this)
    }

    /**
     * 获取需要升级卡片信息
     */
    fun loadMyInfluenceForUpgrade() {
        // Requests the same partial data as loadMyInfluence(2), but hands it to upgrade instead of
        // displayPart.
        InternalService.myInfluence(2)
                .compose(SchedulerPolicy.apply())
                .subscribe(Consumer { mView.upgrade(it) }, ::onError)
                .bindLifecycle(this)
    }

    /**
     * 领取卡片
     */
    fun receive(position: Int, powerCard: PowerCard) {
        InternalService.receive(powerCard.cardId)
                .compose(SchedulerPolicy.apply())
                .subscribe(Consumer { mView.cardChange(position, powerCard, it) }, ::onError)
                .bindLifecycle(this)
    }

}
