/*
 * Fills BaseActivity's view and dimension fields from a root view, wires the studio button to
 * onCreateClick(), and clears the view fields again in unbind. The one-argument constructor uses
 * the activity's window decor view as the root. Every view lookup here allows the view to be
 * missing.
 */
package com.syteno.android.alive.ui.activity;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syteno.android.alive.R;
import com.syteno.android.alive.ui.view.RevealBackgroundView;

public class BaseActivity_ViewBinding implements Unbinder
{
    private BaseActivity target;

    /**
     * Kept so unbind can detach the click listener even after the target's field is cleared.
     */
    private View startAliveView;

    @UiThread
    public BaseActivity_ViewBinding(BaseActivity target)
    {
        // The decor view is the root of the whole window, so views anywhere in the activity's
        // layout are found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BaseActivity_ViewBinding(final BaseActivity target, View source)
    {
        this.target = target;

        // Optional lookups return null instead of throwing when the layout lacks the id.
        target.tbToolbar = Utils.findOptionalViewAsType(source, R.id.toolbar_actionbar, "field 'tbToolbar'", Toolbar.class);
        target.tvToolbarText = Utils.findOptionalViewAsType(source, R.id.toolbar_text, "field 'tvToolbarText'", TextView.class);
        target.srlSwipeRefreshLayout = Utils.findOptionalViewAsType(source, R.id.swipe_refresh_layout, "field 'srlSwipeRefreshLayout'", SwipeRefreshLayout.class);
        View view;
        view = source.findViewById(R.id.start_alive_studio_button);
        target.vStartAlive = view;
        if (view != null)
        {
            startAliveView = view;
            // The debouncing listener drops repeated clicks in quick succession, so a double tap
            // starts the create flow once.
            view.setOnClickListener(new DebouncingOnClickListener()
            {
                @Override
                public void doClick(View clicked)
                {
                    target.onCreateClick();
                }
            });
        }
        target.rbvRevealBackground = Utils.findOptionalViewAsType(source, R.id.reveal_background, "field 'rbvRevealBackground'", RevealBackgroundView.class);
        target.vProgressRoot = source.findViewById(R.id.circle_progress_view_root);

        Resources res = source.getContext().getResources();
        // getDimensionPixelSize rounds the dimension to whole pixels.
        target.mRefreshStartMargin = res.getDimensionPixelSize(R.dimen.swipe_refresh_progress_bar_start_margin);
        target.mRefreshEndMargin = res.getDimensionPixelSize(R.dimen.swipe_refresh_progress_bar_end_margin);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        // unbind works only once; a second call throws. The dimension fields are left as they are.
        BaseActivity target = this.target;
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tbToolbar = null;
        target.tvToolbarText = null;
        target.srlSwipeRefreshLayout = null;
        target.vStartAlive = null;
        target.rbvRevealBackground = null;
        target.vProgressRoot = null;

        if (startAliveView != null)
        {
            startAliveView.setOnClickListener(null);
            startAliveView = null;
        }
    }
}
