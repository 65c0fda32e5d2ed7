/*
 * Binds EmailWarnDialog's tvContent and checkBox fields from the window's views and forwards taps
 * on tv_verify and iv_close to verify and close. Both clicked views are kept so unbind can remove
 * their listeners. unbind also nulls the two fields and throws on a second call.
 */
package com.syteno.android.alive.ui.dialog;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syteno.android.alive.R;

public class EmailWarnDialog_ViewBinding implements Unbinder {
    private EmailWarnDialog target;

    private View viewVerify;
    private View viewClose;

    @UiThread
    public EmailWarnDialog_ViewBinding(EmailWarnDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EmailWarnDialog_ViewBinding(final EmailWarnDialog target, View source) {
        this.target = target;

        View view;
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
        // checkBox is bound before any listener is attached, because close reads its checked
        // state.
        target.checkBox = Utils.findRequiredViewAsType(source, R.id.check_box, "field 'checkBox'", CheckBox.class);
        // verify and close take no View parameter, so the listeners below ignore v.
        view = Utils.findRequiredView(source, R.id.tv_verify, "method 'verify'");
        viewVerify = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.verify();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_close, "method 'close'");
        viewClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.close();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        EmailWarnDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target first means a repeated unbind fails at the check above.
        this.target = null;

        target.tvContent = null;
        target.checkBox = null;

        // Detaching the listeners drops each view's reference to the dialog.
        viewVerify.setOnClickListener(null);
        viewVerify = null;
        viewClose.setOnClickListener(null);
        viewClose = null;
    }
}
