/*
 * Sends a batch of Actions by mapping each one to ActionLogInfo and subscribing to
 * InternalService.logEvent. Two small Consumer adapters route the result into the ActionCallback.
 */
package com.syteno.android.alive.statistics.core

import android.annotation.SuppressLint
import com.syteno.android.alive.repository.data.DO.response.Response
import com.syteno.android.alive.repository.service.InternalService
import com.syteno.android.alive.statistics.core.model.Action
import com.syteno.android.alive.statistics.core.model.toActionLogInfo
import io.reactivex.functions.Consumer

class AliveActionReq : ActionReq{

    /**
     * The Disposable returned by subscribe is not kept, and this lint suppression silences the
     * warning about it.
     */
    @SuppressLint("CheckResult")
    override fun doReq(list : List<Action>, callback: ActionReq.ActionCallback) {

        val logInfoList = list.map { it.toActionLogInfo() }

        InternalService.logEvent(logInfoList).subscribe(SuccessConsumer(callback), ErrorConsumer(callback))
    }

    internal class SuccessConsumer(private val callback: ActionReq.ActionCallback) : Consumer<Response<Void>> {
        /**
         * The response body is ignored, so any response delivered here counts as success.
         */
        override fun accept(t: Response<Void>?) {
            callback.success()
        }
    }

    internal class ErrorConsumer(private val callback: ActionReq.ActionCallback) : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            callback.error(t)
        }
    }

}
