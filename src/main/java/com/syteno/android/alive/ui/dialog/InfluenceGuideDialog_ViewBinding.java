/*
 * Binds InfluenceGuideDialog's tvTitle and tvContent fields from its window's views. It routes
 * taps on iv_close and tv_check to onCloseClick and onCheckClick and passes the tapped view along.
 * The one-argument constructor roots the search at the decor view, so the dialog's layout must
 * already be set. unbind nulls both fields, detaches both listeners and throws if it runs a second
 * time.
 */
package com.syteno.android.alive.ui.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syteno.android.alive.R;

public class InfluenceGuideDialog_ViewBinding implements Unbinder {
    private InfluenceGuideDialog target;

    private View viewClose;
    private View viewCheck;

    @UiThread
    public InfluenceGuideDialog_ViewBinding(InfluenceGuideDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public InfluenceGuideDialog_ViewBinding(final InfluenceGuideDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent or the view is not a TextView, and the
        // quoted text names the field in that error.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_close, "method 'onCloseClick'");
        viewClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The tapped view v is forwarded because both handler methods declare a View
                // parameter.
                target.onCloseClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_check, "method 'onCheckClick'");
        viewCheck = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCheckClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        InfluenceGuideDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvTitle = null;
        target.tvContent = null;

        viewClose.setOnClickListener(null);
        viewClose = null;
        viewCheck.setOnClickListener(null);
        viewCheck = null;
    }
}
