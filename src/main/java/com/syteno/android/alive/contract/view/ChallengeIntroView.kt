/*
 * View contract with one callback that receives a Data10226 response.
 */
package com.syteno.android.alive.contract.view

import com.syteno.android.alive.component.mvp.BaseView
import com.syteno.android.alive.repository.data.DO.response.Data10226

interface ChallengeIntroView : BaseView{

    fun display(data: Data10226)

}
