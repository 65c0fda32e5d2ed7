/*
 * View contract built around a Data10013 response, which can arrive through three separate
 * callbacks, plus cardChange, which pairs a list position with a PowerCard and a Data10016.
 */
package com.syteno.android.alive.contract.view

import com.syteno.android.alive.component.mvp.BaseView
import com.syteno.android.alive.repository.data.DO.response.Data10013
import com.syteno.android.alive.repository.data.DO.response.Data10016
import com.syteno.android.alive.repository.data.DO.response.power.PowerCard

interface MyInfluenceView : BaseView {
    fun displayPower(data: Data10013)

    fun upgrade(data: Data10013)

    /**
     * Same signature as cardChange in AchievementView, so both screens can be fed by one
     * card-change result.
     */
    fun cardChange(position: Int, powerCard: PowerCard, data: Data10016)

    fun displayPart(data: Data10013)
}
