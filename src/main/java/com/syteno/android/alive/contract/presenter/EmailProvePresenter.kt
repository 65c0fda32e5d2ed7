/*
 * Reads the email state once per load call and passes the Data10006 result straight to
 * EmailProveView.display. Errors go to onError, and the subscription is bound with bindLifecycle.
 */
package com.syteno.android.alive.contract.presenter

import com.syteno.android.alive.component.executor.SchedulerPolicy
import com.syteno.android.alive.component.mvp.RxPresenter
import com.syteno.android.alive.component.mvp.bindLifecycle
import com.syteno.android.alive.contract.view.EmailProveView
import com.syteno.android.alive.repository.data.DO.response.Data10006
import com.syteno.android.alive.repository.service.InternalService
import io.reactivex.functions.Consumer

class EmailProvePresenter : RxPresenter<EmailProveView>() {
    fun load() {
        val subscription = InternalService.checkEmailState()
            .compose(SchedulerPolicy.apply())
            .subscribe(Consumer<Data10006> { mView.display(it) }, this::onError)
        subscription.bindLifecycle(this)
    }
}
