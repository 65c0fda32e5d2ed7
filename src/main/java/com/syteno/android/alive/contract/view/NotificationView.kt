package com.syteno.android.alive.contract.view

import com.syteno.android.alive.component.mvp.BaseView
import com.syteno.android.alive.model.Message

interface NotificationView : BaseView {
    /**
     * New and early messages arrive as two separate lists in one call, with showAD alongside.
     */
    fun displayMessage(newMsgList: MutableList<out Message>, earlyMsgList: MutableList<out Message>, showAD: Boolean)
    fun displayMoreMessage(list: MutableList<out Message>)
    fun displayError()
}
