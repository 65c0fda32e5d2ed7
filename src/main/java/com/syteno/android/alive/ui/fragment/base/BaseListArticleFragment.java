/*
 * Adds swipe-to-refresh and a network-error view to the article fragment base. onViewCreated
 * fetches both views from subclass getters, wires the refresh gesture to onDataRefresh and a tap
 * on the error view to a reload through firstLoad, then starts the first load. While loading, the
 * error view is hidden; when loading ends on empty content, it is shown and swiping is disabled.
 */
package com.syteno.android.alive.ui.fragment.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.syteno.android.alive.component.mvp.BasePresenter;
import com.syteno.android.alive.ui.widget.NetworkErrorLayout;

/**
 * Define a common way of handling article lists.
 */
public abstract class BaseListArticleFragment<T extends BasePresenter> extends BaseArticleFragment<T> {
    private SwipeRefreshLayout swipeRefreshLayout;
    private NetworkErrorLayout networkErrorLayout;

    protected abstract void firstLoad();

    protected abstract SwipeRefreshLayout getSwipeRefreshLayout();

    protected abstract NetworkErrorLayout getNetworkErrorLayout();

    protected void setupSwipeRefresh() {
        // Pull-to-refresh calls onDataRefresh, which does nothing unless a subclass overrides it.
        swipeRefreshLayout.setOnRefreshListener(this::onDataRefresh);
    }

    private void bindTabClickListener() {
        networkErrorLayout.setOnTabClickListener(() -> {
            onRefreshingStateChanged(true);
            firstLoad();
        });
    }

    private void initView() {
        swipeRefreshLayout = getSwipeRefreshLayout();
        networkErrorLayout = getNetworkErrorLayout();
    }

    @Override
    protected void enableDisableSwipeRefresh(boolean enable) {
        swipeRefreshLayout.setEnabled(enable);
    }

    @Override
    protected void onRefreshingStateChanged(boolean refreshing) {
        swipeRefreshLayout.setRefreshing(refreshing);
        if (refreshing) {
            setEmptyViewVisible(false);
        } else if (isEmptyContent()) {
            setEmptyViewVisible(true);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run first because the next two calls use the views it fetches, so the
        // getters must return non-null views here.
        initView();
        setupSwipeRefresh();
        bindTabClickListener();
        firstLoad();
    }

    private void setEmptyViewVisible(boolean emptyViewVisible) {
        networkErrorLayout.setVisibility(emptyViewVisible ? View.VISIBLE : View.GONE);
        enableDisableSwipeRefresh(!emptyViewVisible);
    }

}
