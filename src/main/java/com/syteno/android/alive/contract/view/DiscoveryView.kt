/*
 * View contract that either receives a Data10201 response or is told that loading failed, with no
 * error detail.
 */
package com.syteno.android.alive.contract.view

import com.syteno.android.alive.component.mvp.BaseView
import com.syteno.android.alive.repository.data.DO.response.Data10201

interface DiscoveryView : BaseView {

    fun displayData(data: Data10201)
    fun displayError()

}
