/*
 * Reads the email state and resends the email for EmailCheckView. check hands the Data10006 result
 * to handle. resend posts and branches on the response code, updating the view and logging an
 * "email" event for page 136 and action 200. Both subscriptions send errors to onError and are
 * bound with bindLifecycle.
 */
package com.syteno.android.alive.contract.presenter

import com.syteno.android.alive.component.executor.SchedulerPolicy
import com.syteno.android.alive.component.mvp.RxPresenter
import com.syteno.android.alive.component.mvp.bindLifecycle
import com.syteno.android.alive.contract.view.EmailCheckView
import com.syteno.android.alive.repository.data.DO.response.Data10005
import com.syteno.android.alive.repository.data.DO.response.Data10006
import com.syteno.android.alive.repository.data.DO.response.Response
import com.syteno.android.alive.repository.service.InternalService
import com.syteno.android.alive.statistics.AliveAgent
import com.syteno.android.alive.statistics.EventBuilder
import com.syteno.android.alive.statistics.bean.EmailPostResult
import com.syteno.android.alive.util.JsonUtils
import io.reactivex.functions.Consumer

class EmailCheckPresenter : RxPresenter<EmailCheckView>() {
    fun check() {
        val subscription =
            InternalService.checkEmailState().compose(SchedulerPolicy.apply()).subscribe(Consumer<Data10006> {
                mView.handle(it)
            }, this::onError)
        subscription.bindLifecycle(this)
    }

    fun resend(email: String, token: String?) {
        // The value 2 is passed as the second sendEmail argument, where EmailSendPresenter passes
        // 1.
        val subscription = InternalService.sendEmail(email, 2, token)
            .compose(SchedulerPolicy.apply()).subscribe(Consumer<Response<Data10005>> {
                // Only codes 0 and 10019 are handled; any other code leaves the view untouched and
                // logs nothing.
                when (it.common.code) {
                    0 -> {
                        mView.sended(it.data.postResult)
                        AliveAgent.logEvent(
                            "email",
                            EventBuilder().setPageID("136").setActionID("200")
                                .setExtra(JsonUtils.toJson(EmailPostResult(it.data.postResult))).build()
                        )
                    }
                    // On 10019 the response data is not read, and the logged post result is fixed
                    // at 0.
                    10019 -> {
                        mView.gth5()
                        AliveAgent.logEvent(
                            "email",
                            EventBuilder().setPageID("136").setActionID("200")
                                .setExtra(JsonUtils.toJson(EmailPostResult(0))).build()
                        )
                    }
                }
            }, this::onError)
        subscription.bindLifecycle(this)
    }
}
