/*
 * View contract in which display, previous and next each come in two overloads, one taking
 * Data10227 and one taking Data10228, so the argument's type picks which implementation runs.
 */
package com.syteno.android.alive.contract.view

import com.syteno.android.alive.component.mvp.BaseView
import com.syteno.android.alive.repository.data.DO.response.Data10227
import com.syteno.android.alive.repository.data.DO.response.Data10228

interface ChallengeVideoListView : BaseView{
    fun display(data: Data10227)

    fun display(data: Data10228)

    fun previous(data: Data10227)

    fun previous(data: Data10228)

    fun next(data: Data10227)

    fun next(data: Data10228)

    /**
     * displayMoods accepts only Data10227 and displayLatest only Data10228, while showTip takes no
     * data.
     */
    fun displayMoods(data: Data10227)

    fun displayLatest(data: Data10228)

    fun showTip()

}
