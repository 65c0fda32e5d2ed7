package com.syteno.android.alive.component.mvp;

/**
 * Pager page with a presenter: the page behaviour of ui.fragment.BaseFragment (host callbacks,
 * setDialog, enableAutoLoadMore) plus mPresenter, created from the type argument P with this
 * fragment attached as its view, and detached when the fragment is destroyed. The page hooks do
 * nothing unless overridden.
 */
public abstract class BaseMvpFragment<P extends BasePresenter> extends com.syteno.android.alive.ui.fragment.BaseFragment {

    protected final P mPresenter = Presenters.create(this);

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }

    @Override
    public void onPageScrolled() {
    }

    @Override
    public void onDataRefresh() {
    }

    @Override
    public void onDataLoadMore() {
    }

    @Override
    public boolean isEmptyContent() {
        return false;
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }

    @Override
    public void scrollToTop() {
    }
}
