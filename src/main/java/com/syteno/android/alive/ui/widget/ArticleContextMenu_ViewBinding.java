/*
 * Connects ArticleContextMenu's report, delete and cancel buttons to its onReportClick,
 * onDeleteClick and onCancelClick methods, and undoes those connections on unbind. The constructor
 * looks up each button in the source view, fails if one is absent, and keeps it so unbind can
 * clear its listener. unbind may run only once per binding.
 */
package com.syteno.android.alive.ui.widget;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syteno.android.alive.R;

public class ArticleContextMenu_ViewBinding implements Unbinder {

    private ArticleContextMenu target;

    private View reportView;
    private View deleteView;
    private View cancelView;

    @UiThread
    public ArticleContextMenu_ViewBinding(ArticleContextMenu target) {
        // Uses the menu itself as the view in which to search for the buttons.
        this(target, target);
    }

    @UiThread
    public ArticleContextMenu_ViewBinding(final ArticleContextMenu target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if btnReport is missing; the text names the bound method in that
        // error.
        view = Utils.findRequiredView(source, R.id.btnReport, "method 'onReportClick'");
        reportView = view;
        // DebouncingOnClickListener suppresses rapid repeat clicks before calling doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onReportClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.btnDelete, "method 'onDeleteClick'");
        deleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onDeleteClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.btnCancel, "method 'onCancelClick'");
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onCancelClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind throws, because the first call clears target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;

        reportView.setOnClickListener(null);
        reportView = null;
        deleteView.setOnClickListener(null);
        deleteView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
