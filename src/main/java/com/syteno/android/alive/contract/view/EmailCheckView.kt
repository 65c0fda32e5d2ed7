/*
 * View contract that receives a Data10006 response, an Int result after sending, and a separate
 * argument-free gth5 callback.
 */
package com.syteno.android.alive.contract.view

import com.syteno.android.alive.component.mvp.BaseView
import com.syteno.android.alive.repository.data.DO.response.Data10006

interface EmailCheckView : BaseView{
    fun handle(data: Data10006)

    fun sended(result: Int)

    fun gth5()
}
