/*
 * View contract that receives an Int post result plus an argument-free gth5 callback.
 */
package com.syteno.android.alive.contract.view

import com.syteno.android.alive.component.mvp.BaseView

interface EmailView : BaseView {
    fun handle(postResult: Int)

    fun gth5()
}
