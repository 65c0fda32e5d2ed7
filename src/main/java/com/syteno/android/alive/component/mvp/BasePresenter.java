package com.syteno.android.alive.component.mvp;

/**
 * Presenter side of the MVP pair. The fragment bases attach themselves once the presenter exists
 * and detach when they are destroyed.
 */
public interface BasePresenter {

    void attachView(BaseView view);

    void detachView();
}
