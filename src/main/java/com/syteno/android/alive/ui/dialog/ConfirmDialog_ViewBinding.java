/*
 * Wires ConfirmDialog's tv_confirm and tv_cancel views to onConfirmClick and onCancelClick. The
 * dialog has no bound fields, so only the two clicked views are kept. The one-argument constructor
 * searches the window's decor view, so the layout must be set first. unbind detaches both
 * listeners and throws if it is called again.
 */
package com.syteno.android.alive.ui.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syteno.android.alive.R;

public class ConfirmDialog_ViewBinding implements Unbinder {
    private ConfirmDialog target;

    private View viewConfirm;
    private View viewCancel;

    @UiThread
    public ConfirmDialog_ViewBinding(ConfirmDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ConfirmDialog_ViewBinding(final ConfirmDialog target, View source) {
        this.target = target;

        View view;
        // If tv_confirm is missing, this lookup throws, and the error names the method that needed
        // the view.
        view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onConfirmClick'");
        viewConfirm = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onConfirmClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onCancelClick'");
        viewCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCancelClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ConfirmDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;


        // The listeners are detached on the views themselves, because the views are what hold
        // references back to the dialog.
        viewConfirm.setOnClickListener(null);
        viewConfirm = null;
        viewCancel.setOnClickListener(null);
        viewCancel = null;
    }
}
