/*
 * View contract with a single displayPower callback taking Data10014, unlike MyInfluenceView,
 * whose displayPower takes Data10013.
 */
package com.syteno.android.alive.contract.view

import com.syteno.android.alive.component.mvp.BaseView
import com.syteno.android.alive.repository.data.DO.response.Data10014

interface OtherInfluenceView : BaseView {
    fun displayPower(data: Data10014)
}
