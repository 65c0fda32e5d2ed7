package com.syteno.android.alive.component.mvp;

import com.syteno.android.alive.ui.fragment.base.CommonFragment;

/**
 * Fragment with a presenter. mPresenter is created from the type argument P when the fragment is
 * built, with this fragment attached as its view, and detached when the fragment is destroyed.
 * mContext comes from CommonFragment.
 */
public abstract class BaseFragment<P extends BasePresenter> extends CommonFragment {

    protected final P mPresenter = Presenters.create(this);

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }
}
