/*
 * Binds the views of a CardDialog's layout to its fields and routes taps on the OK and close views
 * to the dialog's onOk and onClose methods. The one-argument constructor searches from the dialog
 * window's decor view, so the dialog's content view must already be set. The two-argument
 * constructor does the lookups and keeps each clicked view so unbind can later detach its
 * listener. unbind clears the fields and both listeners, and it may run only once.
 */
package com.syteno.android.alive.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syteno.android.alive.R;

public class CardDialog_ViewBinding implements Unbinder {
    private CardDialog target;

    private View viewOk;
    private View viewClose;

    @UiThread
    public CardDialog_ViewBinding(CardDialog target) {
        // getWindow() is dereferenced at once, so the dialog must already have a window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CardDialog_ViewBinding(final CardDialog target, View source) {
        this.target = target;

        View view;
        target.imageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'imageView'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
        // tv_ok is looked up once and serves as both the tvOk field and the click source, so the
        // description names both uses for the error raised if the view is missing.
        view = Utils.findRequiredView(source, R.id.tv_ok, "field 'tvOk' and method 'onOk'");
        target.tvOk = Utils.castView(view, R.id.tv_ok, "field 'tvOk'", TextView.class);
        viewOk = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onOk();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClose'");
        viewClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClose();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CardDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared before anything else, so a second unbind call fails at the check
        // above.
        this.target = null;

        target.imageView = null;
        target.tvTitle = null;
        target.tvContent = null;
        target.tvOk = null;

        viewOk.setOnClickListener(null);
        viewOk = null;
        viewClose.setOnClickListener(null);
        viewClose = null;
    }
}
