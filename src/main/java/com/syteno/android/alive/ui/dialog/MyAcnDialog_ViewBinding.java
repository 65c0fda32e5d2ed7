/*
 * Binds MyAcnDialog's tvTitle and tvContent fields and forwards taps on iv_close and tv_check,
 * with the tapped view, to onCloseClick and onCheckClick. Views are found under the given source,
 * which defaults to the window's decor view, so the layout must be set before construction. unbind
 * clears the fields, removes both listeners and rejects a second call with an
 * IllegalStateException.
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

public class MyAcnDialog_ViewBinding implements Unbinder {
    private MyAcnDialog target;

    private View viewClose;
    private View viewCheck;

    @UiThread
    public MyAcnDialog_ViewBinding(MyAcnDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyAcnDialog_ViewBinding(final MyAcnDialog target, View source) {
        this.target = target;

        View view;
        // Both text fields must be bound before initData runs, because it writes to them whenever
        // a title or content was supplied.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_close, "method 'onCloseClick'");
        viewClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCloseClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_check, "method 'onCheckClick'");
        viewCheck = view;
        // Each click goes through a debouncing listener, so taps that arrive before it re-enables
        // itself are dropped and the handler runs once.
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
        MyAcnDialog target = this.target;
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
