/*
 * Fetches the recommended article list through InternalService.foryou and converts each returned
 * item with toArticle. It then hands the list to the view, choosing the first-page or append
 * callback from excludedIds.
 */
package com.syteno.android.alive.contract.presenter

import com.syteno.android.alive.component.executor.SchedulerPolicy
import com.syteno.android.alive.component.mvp.RxPresenter
import com.syteno.android.alive.component.mvp.bindLifecycle
import com.syteno.android.alive.contract.view.ForyouView
import com.syteno.android.alive.model.Article
import com.syteno.android.alive.repository.data.DO.toArticle
import com.syteno.android.alive.repository.data.DO.response.Data10202
import com.syteno.android.alive.repository.service.InternalService

import io.reactivex.functions.Consumer

class ForyouPresenter : RxPresenter<ForyouView>() {

    fun requestArticleList(pull: Boolean, excludedIds: Int) {
        val disposable = InternalService.foryou(pull, excludedIds)
                .compose(SchedulerPolicy.apply())
                .subscribe(Consumer<Data10202?> { response ->
                    val articleList = response!!.articleList
                    val realList = ArrayList<Article>()
                    for (ado in articleList) {
                        realList.add(ado.toArticle())
                    }
                    // Zero marks a first load, which also passes the ad configuration, challenge
                    // cards and surplusPickNum to the view. Any other value, such as 37, only
                    // appends the converted articles through displayMoreArticleList.
                    if (excludedIds == 0) {
                        mView.displayArticleList(realList, response.adConf, response.challengeCards, response.surplusPickNum)
                    } else {
                        mView.displayMoreArticleList(realList)
                    }
                }, Consumer<Throwable> {
                    mView.displayError(it)
                    onError(it)
                })
        bindLifecycle(disposable, this)
    }
}
