/*
 * Swallows every Throwable it receives, so a subscription's errors have no effect.
 */
package com.syteno.android.alive.ui.adapter

import io.reactivex.functions.Consumer

/**
 * RxJava 오류를 무시합니다
 */

internal class IgnoreErrorConsumer<T> : Consumer<Throwable> {

    override fun accept(throwable: Throwable?) {
    }

    companion object {

        val IGNORE = IgnoreErrorConsumer<Any>()
    }
}
