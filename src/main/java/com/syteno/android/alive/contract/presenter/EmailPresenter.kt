/*
 * Sends an email for EmailView and reports the outcome to both the view and the statistics agent
 * under page 129. The response code 10019 is handled apart from every other code, and errors go
 * only to onError.
 */
package com.syteno.android.alive.contract.presenter

import com.syteno.android.alive.component.executor.SchedulerPolicy
import com.syteno.android.alive.component.mvp.RxPresenter
import com.syteno.android.alive.component.mvp.bindLifecycle
import com.syteno.android.alive.contract.view.EmailView
import com.syteno.android.alive.repository.data.DO.response.Data10005
import com.syteno.android.alive.repository.data.DO.response.Response
import com.syteno.android.alive.repository.service.InternalService
import com.syteno.android.alive.statistics.AliveAgent
import com.syteno.android.alive.statistics.EventBuilder
import com.syteno.android.alive.statistics.bean.EmailPostResult
import com.syteno.android.alive.util.JsonUtils
import io.reactivex.functions.Consumer

class EmailPresenter : RxPresenter<EmailView>() {
    /**
     * isContinue defaults to 0 and is forwarded unchanged as the second sendEmail argument; token
     * may be null.
     */
    fun send(email: String, isContinue: Int = 0, token: String?) {
        InternalService.sendEmail(email, isContinue, token)
            .compose(SchedulerPolicy.apply())
            .subscribe(Consumer<Response<Data10005>> {
                when (it.common.code) {
                    10019 -> {
                        mView.gth5()
                        AliveAgent.logEvent(
                            "email",
                            EventBuilder().setPageID("129").setActionID("200")
                                .setExtra(JsonUtils.toJson(EmailPostResult(0))).build()
                        )
                    }
                    else -> {
                        AliveAgent.logEvent(
                            "email",
                            EventBuilder().setPageID("129").setActionID("200")
                                .setExtra(JsonUtils.toJson(EmailPostResult(it.data.postResult))).build()
                        )
                        mView.handle(it.data.postResult)
                    }
                }
            }, this::onError).bindLifecycle(this)
    }
}
