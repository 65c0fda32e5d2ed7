/*
 * View contract that receives Data10228 either through display or through displayMore, which share
 * the same type.
 */
package com.syteno.android.alive.contract.view

import com.syteno.android.alive.component.mvp.BaseView
import com.syteno.android.alive.repository.data.DO.response.Data10228

interface LatestView : BaseView{
    fun display(data: Data10228)

    fun displayMore(data: Data10228)
}
