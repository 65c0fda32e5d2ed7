/*
 * View contract with one callback that receives a Data10006 response to display.
 */
package com.syteno.android.alive.contract.view

import com.syteno.android.alive.component.mvp.BaseView
import com.syteno.android.alive.repository.data.DO.response.Data10006

interface EmailProveView : BaseView {
    fun display(data: Data10006)
}
