package com.syteno.android.alive.component.mvp

import io.reactivex.disposables.Disposable

/**
 * Hands this subscription to the presenter's addDisposable so the presenter holds it.
 */
fun Disposable.bindLifecycle(presenter: RxPresenter<*>) {
    presenter.addDisposable(this)
}

/**
 * Same as [Disposable.bindLifecycle], for callers that pass the subscription as an argument.
 */
@JvmName("bindLifecycleTo")
fun bindLifecycle(disposable: Disposable, presenter: RxPresenter<*>) {
    disposable.bindLifecycle(presenter)
}
