/*
 * Loads notifications, pages through earlier ones and deletes single messages. loadMsg converts
 * both lists to Message, removes repeats with MessageHelper and shows them with the ad switch.
 * loadMoreMsg then asks for the next page after the last earlier message id, so it must follow
 * loadMsg.
 */
package com.syteno.android.alive.contract.presenter

import com.syteno.android.alive.component.executor.SchedulerPolicy
import com.syteno.android.alive.component.mvp.RxPresenter
import com.syteno.android.alive.component.mvp.bindLifecycle
import com.syteno.android.alive.contract.view.NotificationView
import com.syteno.android.alive.model.Message
import com.syteno.android.alive.repository.data.DO.toMessage
import com.syteno.android.alive.repository.service.InternalService
import com.syteno.android.alive.util.MessageHelper
import io.reactivex.functions.Consumer

class NotificationPresenter : RxPresenter<NotificationView>() {

    /**
     * Id of the last earlier message received; null when none was loaded or a page came back
     * empty.
     */
    private var lastMsgId: String? = null
    /**
     * Cursor of the latest loadMoreMsg request; while it equals lastMsgId no further page is
     * requested.
     */
    private var oldMsgId: String? = null

    fun loadMsg() {
        InternalService.pushMsg(1)
                .map {
                    val newList = it.newMsgList.asSequence().map { i -> i.toMessage() }.toMutableList()
                    val earlierList = it.earlierMsgList.map { info -> info.toMessage() }
                    val message = Message.getPreparingOrInternalErrorMessage()
                    if (message != null) {
                        // A preparing or internal-error notice, when one exists, is shown first
                        // among the new messages.
                        newList.add(0, message)
                    }
                    // [0]: new messages, [1]: earlier messages, [2]: whether ads are switched on
                    listOf<Any>(newList, earlierList, it.adConf.adSwitchState == 1)
                }
                .compose(SchedulerPolicy.apply())
                .subscribe(Consumer<List<Any>> {
                    @Suppress("UNCHECKED_CAST")
                    val wcList = it[0] as MutableList<Message>
                    @Suppress("UNCHECKED_CAST")
                    val msgList = it[1] as MutableList<Message>
                    val adSwitchState = it[2] as Boolean

                    lastMsgId = msgList.lastOrNull()?.msgId
                    // Clearing the last-requested cursor lets loadMoreMsg fetch again after a
                    // reload, even from the same lastMsgId.
                    oldMsgId = null
                    MessageHelper.processRepeat(wcList)
                    MessageHelper.processRepeat(msgList)
                    mView.displayMessage(wcList, msgList, adSwitchState)
                }, Consumer<Throwable> {
                    onError(it)
                    mView.displayError()
                })
                .bindLifecycle(this)
    }

    fun loadMoreMsg() {
        // Until a response changes lastMsgId, a second call finds both equal and returns; when
        // both are null nothing is loaded.
        if (lastMsgId == oldMsgId) {
            return
        }

        oldMsgId = lastMsgId
        if (oldMsgId != null) {
            InternalService.pushMsg(2, oldMsgId!!)
                    .compose(SchedulerPolicy.apply())
                    .subscribe(
                            Consumer {
                                val v = it.earlierMsgList.map { info -> info.toMessage() }
                                // An empty page sets lastMsgId to null; the next call sets
                                // oldMsgId to null without a request, and later calls return
                                // early.
                                lastMsgId = v.lastOrNull()?.msgId
                                MessageHelper.processRepeat(v)
                                mView.displayMoreMessage(v)
                            },
                            Consumer(::onError))
                    .bindLifecycle(this)
        }
    }

    fun delMsg(msgId: String) {
        InternalService.delMsg(msgId)
                .compose(SchedulerPolicy.apply())
                .subscribe(Consumer {}, ::onError)
                .bindLifecycle(this)
    }

}
