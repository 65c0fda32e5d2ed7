/*
 * Sends an email with 1 as the second sendEmail argument, logs an "email" event for page 136, then
 * moves EmailSendView on. Errors reach only onError, so gotoNext does not run when the request
 * itself fails.
 */
package com.syteno.android.alive.contract.presenter

import com.syteno.android.alive.component.executor.SchedulerPolicy
import com.syteno.android.alive.component.mvp.RxPresenter
import com.syteno.android.alive.component.mvp.bindLifecycle
import com.syteno.android.alive.contract.view.EmailSendView
import com.syteno.android.alive.repository.data.DO.response.Data10005
import com.syteno.android.alive.repository.data.DO.response.Response
import com.syteno.android.alive.repository.service.InternalService
import com.syteno.android.alive.statistics.AliveAgent
import com.syteno.android.alive.statistics.EventBuilder
import com.syteno.android.alive.statistics.bean.EmailPostResult
import com.syteno.android.alive.util.JsonUtils
import io.reactivex.functions.Consumer

class EmailSendPresenter : RxPresenter<EmailSendView>() {
    fun send(email: String, token: String?) {
        val subscription = InternalService.sendEmail(email, 1, token)
            .compose(SchedulerPolicy.apply())
            .subscribe(Consumer<Response<Data10005>> {
                // On 10019 the response data is not read and the logged post result is 0;
                // otherwise it is data.postResult.
                if (it.common.code == 10019) {
                    AliveAgent.logEvent(
                        "email",
                        EventBuilder().setPageID("136").setActionID("200")
                            .setExtra(JsonUtils.toJson(EmailPostResult(0))).build()
                    )
                } else {
                    AliveAgent.logEvent(
                        "email",
                        EventBuilder().setPageID("136").setActionID("200")
                            .setExtra(JsonUtils.toJson(EmailPostResult(it.data.postResult))).build()
                    )
                }
                // This runs after logging for every response code, 10019 included, so the view
                // advances whatever code comes back.
                mView.gotoNext()
            }, this::onError)
        subscription.bindLifecycle(this)
    }
}
