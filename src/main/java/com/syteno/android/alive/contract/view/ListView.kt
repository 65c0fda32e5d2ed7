/*
 * View contract with a single callback that receives a Data10229 response.
 */
package com.syteno.android.alive.contract.view

import com.syteno.android.alive.component.mvp.BaseView
import com.syteno.android.alive.repository.data.DO.response.Data10229

interface ListView : BaseView{

    fun display(data: Data10229)

}
