/*
 * Connects CardHelpDialog's tvContent and tvOk fields to views in its window and sends taps on
 * tv_ok to onOk. A lookup throws if an id is missing or the view has the wrong type. viewOk keeps
 * the clicked view so unbind can remove its listener, and unbind throws if it is called twice.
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

public class CardHelpDialog_ViewBinding implements Unbinder {
    private CardHelpDialog target;

    private View viewOk;

    @UiThread
    public CardHelpDialog_ViewBinding(CardHelpDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CardHelpDialog_ViewBinding(final CardHelpDialog target, View source) {
        this.target = target;

        View view;
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_ok, "field 'tvOk' and method 'onOk'");
        target.tvOk = Utils.castView(view, R.id.tv_ok, "field 'tvOk'", TextView.class);
        viewOk = view;
        // The debouncing listener drops further taps until it re-enables itself, so a quick double
        // tap reaches onOk once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onOk();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CardHelpDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvContent = null;
        target.tvOk = null;

        // Removing the listener ends the view's hold on the anonymous class, which refers to the
        // dialog.
        viewOk.setOnClickListener(null);
        viewOk = null;
    }
}
