/*
 * Binds an ObjectAdDialog's views and click handlers through Butter Knife. The constructor looks
 * up the unlock text, the loading image, the close button and the unlock container by id, writes
 * the first two into the dialog's fields and forwards taps on the other two to onClose and unlock.
 * It keeps its own references to the two clickable views so unbind can detach their listeners.
 */
package com.syteno.android.alive.ui.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syteno.android.alive.R;

public class ObjectAdDialog_ViewBinding implements Unbinder {
  private ObjectAdDialog target;

  private View closeView;

  private View unlockView;

  @UiThread
  public ObjectAdDialog_ViewBinding(ObjectAdDialog target) {
    // The one-argument form uses the dialog window's decor view as the lookup root, so the
    // dialog's window must already exist.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ObjectAdDialog_ViewBinding(final ObjectAdDialog target, View source) {
    this.target = target;

    View view;
    target.tvUnlock = Utils.findRequiredViewAsType(source, R.id.tv_unlock, "field 'tvUnlock'", TextView.class);
    target.ivLoading = Utils.findRequiredViewAsType(source, R.id.iv_loading, "field 'ivLoading'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClose'");
    closeView = view;
    // The debouncing listener ignores further taps until the main thread's next pass, so a quick
    // double tap calls onClose once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_unlock, "method 'unlock'");
    unlockView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.unlock();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ObjectAdDialog target = this.target;
    // A second unbind throws here, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvUnlock = null;
    target.ivLoading = null;

    closeView.setOnClickListener(null);
    closeView = null;
    unlockView.setOnClickListener(null);
    unlockView = null;
  }
}
