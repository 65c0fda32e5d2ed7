/*
 * View contract that shows a Data10020 response, replaces the power card at a given list position
 * together with a Data10016, and is told separately when loading fails or an ad watch finishes.
 */
package com.syteno.android.alive.contract.view

import com.syteno.android.alive.component.mvp.BaseView
import com.syteno.android.alive.repository.data.DO.response.Data10016
import com.syteno.android.alive.repository.data.DO.response.Data10020
import com.syteno.android.alive.repository.data.DO.response.power.PowerCard

interface AchievementView : BaseView{
    fun display(data: Data10020)

    fun cardChange(position: Int, powerCard: PowerCard, data: Data10016)

    fun onLoadError()

    /**
     * Unlike in cardChange, powerCard is nullable here, so implementations must handle an ad-watch
     * result that carries no card.
     */
    fun onAdWatchResult(position: Int, powerCard: PowerCard?)
}
