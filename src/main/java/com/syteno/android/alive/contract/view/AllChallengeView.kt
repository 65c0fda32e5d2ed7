/*
 * View contract that receives a Data10232 response either through display or through displayMore,
 * which share the same type.
 */
package com.syteno.android.alive.contract.view

import com.syteno.android.alive.component.mvp.BaseView
import com.syteno.android.alive.repository.data.DO.response.Data10232

interface AllChallengeView : BaseView{

    fun display(data: Data10232)

    fun displayMore(data: Data10232)
}
