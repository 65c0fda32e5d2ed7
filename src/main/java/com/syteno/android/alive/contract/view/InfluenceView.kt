/*
 * View contract with one callback that receives a Data10017 response.
 */
package com.syteno.android.alive.contract.view

import com.syteno.android.alive.component.mvp.BaseView
import com.syteno.android.alive.repository.data.DO.response.Data10017

interface InfluenceView : BaseView{
    fun displayData(data: Data10017)
}
