/*
 * Error consumer that silently drops every Throwable, used by ACNAwardPresenter.
 */
package com.syteno.android.alive.contract.presenter

import io.reactivex.functions.Consumer

internal object AwardErrorIgnorer : Consumer<Throwable> {
    override fun accept(e: Throwable?) {
        // Errors are ignored.
    }
}
