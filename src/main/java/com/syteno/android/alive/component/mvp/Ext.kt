package com.syteno.android.alive.component.mvp

import io.reactivex.disposables.Disposable

/**
 * Hands this subscription to the presenter's addDisposable so the presenter holds it.
 */
fun Disposable.bindLifecycle(presenter: RxPresenter<*>) {
    presenter.addDisposable(this)
}
