/*
 * View contract that receives Data10203 through displayWeekly or displayMoreWeekly, and an
 * argument-free displayError when loading fails.
 */
package com.syteno.android.alive.contract.view

import com.syteno.android.alive.component.mvp.BaseView
import com.syteno.android.alive.repository.data.DO.response.Data10203

interface WeeklyView : BaseView{

    fun displayWeekly(data: Data10203)

    fun displayMoreWeekly(data: Data10203)

    fun displayError()
}
