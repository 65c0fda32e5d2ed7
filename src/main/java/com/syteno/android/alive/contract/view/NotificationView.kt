/*
 * View contract that receives messages already split into new and early lists along with an ad
 * flag, then further messages as one list, or an argument-free error.
 */
package com.syteno.android.alive.contract.view

import com.syteno.android.alive.component.mvp.BaseView
import com.syteno.android.alive.model.Message

interface NotificationView : BaseView {
    fun displayMessage(newMsgList: List<Message>, earlyMsgList: List<Message>, showAD: Boolean)
    fun displayMoreMessage(list: List<Message>)
    fun displayError()
}
