/*
 * Sends the feedback text, mail string and named image bytes to InternalService.upload, then
 * reports the outcome with toasts. Server replies go to UploadResultConsumer. Stream errors reach
 * the presenter's onError before a long failure toast is shown.
 */
package com.syteno.android.alive.contract.presenter

import android.annotation.SuppressLint
import android.widget.Toast

import com.syteno.android.alive.AppDelegate
import com.syteno.android.alive.R
import com.syteno.android.alive.component.executor.SchedulerPolicy
import com.syteno.android.alive.component.mvp.RxPresenter
import com.syteno.android.alive.contract.view.FeedbackView
import com.syteno.android.alive.repository.service.InternalService

import io.reactivex.functions.Consumer

class FeedbackPresenter : RxPresenter<FeedbackView>() {

    /**
     * Suppresses the lint warning for discarding the Disposable that subscribe returns.
     */
    @SuppressLint("CheckResult")
    fun upload(content: String, mail: String, images: Map<String, ByteArray>) {

        val appContext = AppDelegate.getAppContext()
        InternalService.upload(content, mail, images)
                .compose(SchedulerPolicy.apply())
                .subscribe(UploadResultConsumer(appContext),
                        Consumer<Throwable> {
                            onError(it)
                            Toast.makeText(appContext, appContext.getString(R.string.feedback_failed), Toast.LENGTH_LONG).show()
                        })
    }
}
