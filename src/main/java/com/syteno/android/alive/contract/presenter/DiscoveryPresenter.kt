/*
 * Fetches the discovery feed, prunes it in place with DataFilter and passes it to DiscoveryView.
 * The filter runs in doOnNext ahead of SchedulerPolicy.apply(), so displayData only ever receives
 * pruned data. On failure onError runs first, then displayError, and the subscription is tied to
 * the presenter through bindLifecycle.
 */
package com.syteno.android.alive.contract.presenter

import com.syteno.android.alive.component.executor.SchedulerPolicy
import com.syteno.android.alive.component.mvp.RxPresenter
import com.syteno.android.alive.component.mvp.bindLifecycle
import com.syteno.android.alive.contract.view.DiscoveryView
import com.syteno.android.alive.repository.data.DO.response.Data10201
import com.syteno.android.alive.repository.service.InternalService
import io.reactivex.functions.Consumer

class DiscoveryPresenter : RxPresenter<DiscoveryView>() {
    fun requestData() {
        val subscription = InternalService.discover()
            .doOnNext(DataFilter.instance)
            .compose(SchedulerPolicy.apply())
            .subscribe({
                mView.displayData(it)
            }, {
                onError(it)
                mView.displayError()
            })
        subscription.bindLifecycle(this)
    }

    // Drops empty sections and articles whose state is not 0, 1 or 2 before the data is shown
    private class DataFilter<T> : Consumer<Data10201> {
        companion object {
            /**
             * A single stateless instance, shared by every requestData call.
             */
            val instance = DataFilter<Any>()
        }

        override fun accept(data: Data10201) {
            // This runs before the state filter below, so a section whose articles all have other
            // states keeps an empty list instead of being removed.
            data.keywordArticles?.removeAll { it.articles == null || it.articles.isEmpty() }
            data.keywordArticles?.forEach {
                it.articles.removeAll { it.articleState != 1 && it.articleState != 2 && it.articleState != 0 }
            }
            data.tagArticles?.removeAll {
                // An entry is kept only if it is not type 1 or has articles, and not type 2 or has
                // challenge articles. For example, type 1 with an empty list is dropped, type 2
                // with null challengeArticles is dropped, and type 3 always stays.
                !((it.articles != null && !it.articles.isEmpty() || it.objectType != 1)
                        && (it.challengeArticles?.isNotEmpty() == true || it.objectType != 2))
            }
            data.tagArticles?.forEach {
                it.articles?.removeAll { it.articleState != 1 && it.articleState != 2 && it.articleState != 0 }
            }
            data.bannerList.removeAll { it.articleInfo.articleState != 1 && it.articleInfo.articleState != 2 && it.articleInfo.articleState != 0 }
        }

    }
}
