package com.syteno.android.alive.ui.dialog

import io.reactivex.functions.Consumer

/**
 * Stateless, so one shared instance is used. The private constructor forces use of it.
 */
internal class PickErrorConsumer private constructor() : Consumer<Throwable> {
    // Errors while loading the pick methods are ignored
    override fun accept(throwable: Throwable) {
    }

    companion object {
        val instance = PickErrorConsumer()
    }
}
