/*
 * Error consumer that silently drops every Throwable, used by ACNRewardPresenter.
 */
package com.syteno.android.alive.contract.presenter

import io.reactivex.functions.Consumer

internal object RewardErrorIgnorer : Consumer<Throwable> {
    override fun accept(e: Throwable?) {
        // Errors are ignored.
    }
}
