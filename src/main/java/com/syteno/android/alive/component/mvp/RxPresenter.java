package com.syteno.android.alive.component.mvp;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import timber.log.Timber;

/**
 * Holds the attached view and the subscriptions bound to this presenter (see bindLifecycle).
 * Detaching disposes them and clears mView, so callbacks of unbound subscriptions must reach the
 * view through a null check.
 */
public abstract class RxPresenter<V extends BaseView> implements BasePresenter {

    protected V mView;

    private final CompositeDisposable disposables = new CompositeDisposable();

    @SuppressWarnings("unchecked")
    @Override
    public void attachView(BaseView view) {
        mView = (V) view;
    }

    @Override
    public void detachView() {
        disposables.clear();
        mView = null;
    }

    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    /**
     * Logs the failure; subclasses call it before reporting the error to their view.
     */
    protected void onError(Throwable throwable) {
        Timber.e(throwable);
    }
}
