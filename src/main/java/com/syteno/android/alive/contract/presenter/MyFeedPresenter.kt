/*
 * Loads the feed from InternalService.getMyFeed in two modes that share one result path. Both
 * modes deliver to showArticleList, and both report failures with showError followed by onError.
 */
package com.syteno.android.alive.contract.presenter

import android.text.TextUtils

import com.syteno.android.alive.component.executor.SchedulerPolicy
import com.syteno.android.alive.component.mvp.RxPresenter
import com.syteno.android.alive.component.mvp.bindLifecycle
import com.syteno.android.alive.contract.view.MyFeedView
import com.syteno.android.alive.repository.service.InternalService

import io.reactivex.functions.Consumer

class MyFeedPresenter : RxPresenter<MyFeedView>() {

    fun loadMoreArticleList(baseId: String) {
        // An empty or null baseId becomes 0; otherwise the string is parsed, so "120" becomes 120.
        // A non-numeric string throws NumberFormatException here, before any request is made and
        // outside the error consumer.
        val disposable = InternalService.getMyFeed(null, null, 1, if (TextUtils.isEmpty(baseId)) 0 else Integer.parseInt(baseId))
                .compose(SchedulerPolicy.apply())
                .subscribe(Consumer { mView.showArticleList(it) },
                        Consumer {
                            mView.showError()
                            onError(it)
                        })

        bindLifecycle(disposable, this)
    }

    fun requestArticleList() {
        val disposable = InternalService.getMyFeed(null, null, 0, 0)
                .compose(SchedulerPolicy.apply())
                .subscribe(Consumer { mView.showArticleList(it) },
                        Consumer {
                            mView.showError()
                            onError(it)
                        })

        bindLifecycle(disposable, this)
    }
}
