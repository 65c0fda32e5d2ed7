/*
 * Abstract base for paged content fragments. It tells a host activity that implements
 * FragmentStateChangeListener when the view is created and when the fragment detaches. It
 * dismisses one registered dialog on destroy and releases ButterKnife bindings when the view is
 * destroyed. Subclasses supply refresh, load-more and scroll behaviour, and enableAutoLoadMore
 * feeds end-of-list scrolling into onDataLoadMore.
 */
package com.syteno.android.alive.ui.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.syteno.android.alive.ui.fragment.base.CommonFragment;
import com.syteno.android.alive.util.UIUtils;

import timber.log.Timber;

public abstract class BaseFragment extends CommonFragment {

    /**
     * Bundle key for the page position, written by factories such as
     * NotificationFragment.newInstance.
     */
    public static final String FRAGMENT_ARG_POSITION = "fragment_extra_position";

    /**
     * Subclasses assign this from ButterKnife.bind in onCreateView; onDestroyView unbinds it when
     * it is non-null.
     */
    protected Unbinder mUnBinder;
    private Dialog dialog;

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Timber.i("Fragment onViewCreated");
        if (getActivity() instanceof FragmentStateChangeListener) {
            ((FragmentStateChangeListener) getActivity()).onFragmentCreated(this);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Timber.i("Fragment onDetach");
        if (getActivity() instanceof FragmentStateChangeListener) {
            ((FragmentStateChangeListener) getActivity()).onFragmentDetached(this);
        }
    }

    public abstract void onPageScrolled();

    public abstract void onDataRefresh();

    public abstract void onDataLoadMore();

    protected void onRefreshingStateChanged(boolean refreshing) {

    }

    public abstract boolean isEmptyContent();

    /**
     * Only the most recent dialog is tracked; an earlier one passed here is no longer dismissed by
     * onDestroy.
     */
    protected void setDialog(Dialog pd) {
        dialog = pd;
    }

    @Override
    public void onDestroy() {

        // The tracked dialog is dismissed only if it is still showing, and this runs before the
        // superclass tears the fragment down.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (mUnBinder != null) {
            mUnBinder.unbind();
        }
    }

    protected void enableAutoLoadMore(RecyclerView rv) {
        if (rv == null) {
            return;
        }
        // When the endless-scroll listener reaches the end of the list it forwards to the
        // subclass's onDataLoadMore; a null RecyclerView is ignored above.
        UIUtils.EndlessRecyclerOnScrollListener listener = new UIUtils.EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore() {
                BaseFragment.this.onDataLoadMore();
            }
        };
        rv.removeOnScrollListener(listener);
        rv.addOnScrollListener(listener);
    }

    public abstract boolean canScrollVertically();

    public abstract void scrollToTop();

    /**
     * Implemented by host activities to follow fragment lifecycle, to switch pages on request and
     * to learn when a sync response has changed local data.
     */
    public interface FragmentStateChangeListener {

        void onPageChangeRequest(int pageIndex);

        void onFragmentCreated(BaseFragment fragment);

        void onFragmentDetached(BaseFragment fragment);

        void onSyncResponse();
    }
}
