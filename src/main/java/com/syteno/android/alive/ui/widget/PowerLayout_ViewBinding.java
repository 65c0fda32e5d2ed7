/*
 * Binds PowerLayout's power icon by id into its field and clears it again on unbind. The layout is
 * its own lookup root, and a second unbind throws.
 */
package com.syteno.android.alive.ui.widget;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syteno.android.alive.R;

public class PowerLayout_ViewBinding implements Unbinder {
  private PowerLayout target;

  @UiThread
  public PowerLayout_ViewBinding(PowerLayout target) {
    this(target, target);
  }

  @UiThread
  public PowerLayout_ViewBinding(PowerLayout target, View source) {
    this.target = target;

    // Construction fails if the layout has no view with this id or that view is not an ImageView.
    target.ivPower = Utils.findRequiredViewAsType(source, R.id.iv_power, "field 'ivPower'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PowerLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPower = null;
  }
}
