/*
 * Requests tagged articles from InternalService.getTag and routes them to PopularView. One
 * overload derives the id list and mode number from a single optional id. The other takes both
 * from the caller and chooses the view method by that number. Each failure goes to onError and
 * then to displayError.
 */
package com.syteno.android.alive.contract.presenter

import com.syteno.android.alive.component.executor.SchedulerPolicy
import com.syteno.android.alive.component.mvp.RxPresenter
import com.syteno.android.alive.component.mvp.bindLifecycle
import com.syteno.android.alive.contract.view.PopularView
import com.syteno.android.alive.repository.service.InternalService
import io.reactivex.functions.Consumer

class PopularPresenter : RxPresenter<PopularView>() {
    fun getPopular(articleId: String?, tagName: String , queryType: Int = 1) {
        // A null id gives an empty list and mode 0. An id "a1" gives listOf("a1") and mode 3. The
        // result is always shown through displayArticle, whatever the mode.
        val articleIds: List<String> = if (articleId == null) listOf() else listOf(articleId)
        InternalService.getTag( queryType , articleIds, if (articleId == null) 0 else 3, tagName)
                .compose(SchedulerPolicy.apply())
                .subscribe(Consumer {
                    mView.displayArticle(it)
                },
                        Consumer {
                            onError(it)
                            mView.displayError()
                        })
                .bindLifecycle(this)
    }

    fun getPopular(articleIds: List<String> , b: Int , tagName: String , queryType: Int = 1) {
        InternalService.getTag( queryType , articleIds , b , tagName)
                .compose(SchedulerPolicy.apply())
                .subscribe(Consumer {
                            // Only b equal to 1 sends the result to displayUpArticle. Any other
                            // value, such as 0 or 3, sends it to displayAppendArticle.
                            if(b == 1 ){
                                mView.displayUpArticle(it)
                            }else{
                                mView.displayAppendArticle(it)
                            }
                        },
                        Consumer {
                            // onError runs before displayError, so the view's error state is the
                            // last step of the failure path.
                            onError(it)
                            mView.displayError()
                        })
                .bindLifecycle(this)
    }
}
