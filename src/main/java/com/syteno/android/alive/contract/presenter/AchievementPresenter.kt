/*
 * Presenter for the achievement screen, with three independent requests to InternalService.
 * loadData fetches achievement data and passes it to display through DataConsumer. receive claims
 * a power card, and watchAd reports an ad result. Both pass back the list position they were given
 * untouched, so the view knows which row changed. Every request runs under SchedulerPolicy and is
 * added to the presenter through bindLifecycle.
 */
package com.syteno.android.alive.contract.presenter

import com.syteno.android.alive.component.executor.SchedulerPolicy
import com.syteno.android.alive.component.mvp.RxPresenter
import com.syteno.android.alive.component.mvp.bindLifecycle
import com.syteno.android.alive.contract.view.AchievementView
import com.syteno.android.alive.repository.data.DO.response.Data10016
import com.syteno.android.alive.repository.data.DO.response.Data10020
import com.syteno.android.alive.repository.data.DO.response.Data10507
import com.syteno.android.alive.repository.data.DO.response.power.PowerCard
import com.syteno.android.alive.repository.service.InternalService
import io.reactivex.functions.Consumer
import org.slf4j.LoggerFactory

class AchievementPresenter: RxPresenter<AchievementView>() {
    private val log = LoggerFactory.getLogger(AchievementPresenter::class.java)

    fun loadData() {
        InternalService.getAchievement()
                .compose(SchedulerPolicy.apply())
                .subscribe(DataConsumer(), object : Consumer<Throwable> {
                    // Only the initial load also tells the view through onLoadError; receive and
                    // watchAd failures go to the base onError alone.
                    override fun accept(e: Throwable?) {
                        this@AchievementPresenter.onError(e!!)
                        mView.onLoadError()
                    }
                })
                .bindLifecycle(this)
    }

    fun receive(position: Int, powerCard: PowerCard) {
        InternalService.receive(powerCard.cardId, powerCard.cardType)
                .compose(SchedulerPolicy.apply())
                .subscribe(Consumer<Data10016> { data ->
                    run {
                        mView.cardChange(position, powerCard, data)
                    }
                }, ::onError)
                .bindLifecycle(this)
    }

    /**
     * adId defaults to null and is forwarded as is; note the service takes cardType before cardId,
     * the reverse of this signature.
     */
    fun watchAd(position: Int, cardId: Int, cardType: Int, adId: String? = null) {
        InternalService.watchAdvertisement(adId, cardType, cardId)
                .compose(SchedulerPolicy.apply())
                .subscribe(Consumer<Data10507> { data ->
                    mView.onAdWatchResult(position, data.powerCard)
                }, ::onError)
                .bindLifecycle(this)
    }

    /**
     * Inner so it can reach log and mView; the whole response is logged before display, and data!!
     * throws on a null item.
     */
    private inner class DataConsumer: Consumer<Data10020> {
        override fun accept(data: Data10020?) {
            log.info("data:{}", data)
            mView.display(data!!)
        }
    }
}
