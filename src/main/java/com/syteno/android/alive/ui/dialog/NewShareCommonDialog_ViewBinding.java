/*
 * Attaches the dialog's two list views and its cancel button, and detaches them again. The
 * constructor looks up rv_popular and rv_sms in the source view and stores them on the dialog. It
 * sends clicks on tv_cancel to onCancelClick through a debouncing listener. unbind nulls the list
 * fields, removes that click listener and works only once.
 */
package com.syteno.android.alive.ui.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syteno.android.alive.R;

public class NewShareCommonDialog_ViewBinding implements Unbinder {
  private NewShareCommonDialog target;

  private View cancelView;

  @UiThread
  public NewShareCommonDialog_ViewBinding(NewShareCommonDialog target) {
    // With no explicit source, the window's decor view is searched, so the content view must
    // already be set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewShareCommonDialog_ViewBinding(final NewShareCommonDialog target, View source) {
    this.target = target;

    View view;
    target.rvPopular = Utils.findRequiredViewAsType(source, R.id.rv_popular, "field 'rvPopular'", RecyclerView.class);
    target.rvSms = Utils.findRequiredViewAsType(source, R.id.rv_sms, "field 'rvSms'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onCancelClick'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCancelClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewShareCommonDialog target = this.target;
    // A null target marks bindings that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvPopular = null;
    target.rvSms = null;

    // Removing the listener drops the reference its anonymous class holds to the dialog.
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
