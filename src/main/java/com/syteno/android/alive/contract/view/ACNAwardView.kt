/*
 * View contract with a single callback that receives a Data10021 response to show.
 */
package com.syteno.android.alive.contract.view

import com.syteno.android.alive.component.mvp.BaseView
import com.syteno.android.alive.repository.data.DO.response.Data10021

interface ACNAwardView: BaseView {
    fun display(data: Data10021)
}
