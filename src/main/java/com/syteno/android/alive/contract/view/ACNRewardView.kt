/*
 * View contract that shows a Data10021 response and learns the outcome of a switch through
 * separate success and error callbacks, neither of which carries data.
 */
package com.syteno.android.alive.contract.view

import com.syteno.android.alive.component.mvp.BaseView
import com.syteno.android.alive.repository.data.DO.response.Data10021

interface ACNRewardView: BaseView {

    fun display(data: Data10021)

    fun switchSuccess()

    fun switchError()

}
