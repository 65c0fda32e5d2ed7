/*
 * View contract with one argument-free callback, gotoNext, and no data.
 */
package com.syteno.android.alive.contract.view

import com.syteno.android.alive.component.mvp.BaseView

interface EmailSendView : BaseView{
    fun gotoNext()
}
