/*
 * Connects the views of the update dialog layout to UpdateDialogFragment's fields and its three
 * click handlers, and undoes that in unbind. The constructor looks up each view by id in the given
 * root and writes it into the target's package-private fields. Clicks go through
 * DebouncingOnClickListener, which drops a click that follows too closely on an earlier one.
 * unbind clears the fields and listeners and may run only once.
 */
package com.syteno.android.alive.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syteno.android.alive.R;

public class UpdateDialogFragment_ViewBinding implements Unbinder {
    private UpdateDialogFragment target;

    /**
     * Kept only so unbind can detach their click listeners.
     */
    private View closeView;
    private View downloadView;
    private View googleView;

    @UiThread
    public UpdateDialogFragment_ViewBinding(final UpdateDialogFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws an IllegalStateException naming the field when the id is missing
        // from the layout, so a layout that drops one of these ids fails at bind time.
        target.layBtn = Utils.findRequiredView(source, R.id.lay_btn, "field 'layBtn'");
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
        // The close icon is both a field and a click source, so one lookup serves both and
        // castView checks that it is an ImageView.
        view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onCloseClick'");
        target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCloseClick();
            }
        });
        target.tvDownloadFailed = Utils.findRequiredViewAsType(source, R.id.tv_download_failed, "field 'tvDownloadFailed'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_download, "method 'onDownloadClick'");
        downloadView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDownloadClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_google, "method 'onGoogleClick'");
        googleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onGoogleClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        UpdateDialogFragment target = this.target;
        // A second unbind throws instead of running again, because target is cleared on the first
        // call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.layBtn = null;
        target.progressBar = null;
        target.tvTitle = null;
        target.tvContent = null;
        target.ivClose = null;
        target.tvDownloadFailed = null;

        // Listeners are removed as well as fields cleared, so the views stop holding the fragment
        // through the anonymous listeners.
        closeView.setOnClickListener(null);
        closeView = null;
        downloadView.setOnClickListener(null);
        downloadView = null;
        googleView.setOnClickListener(null);
        googleView = null;
    }
}
