/*
 * Finds the banner container in an ad row and hands it to an AdViewHolder, then drops that
 * reference when unbind is called. The holder reference is the binding's only state.
 */
package com.syteno.android.alive.ui.adapter;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syteno.android.alive.R;

public class MyMessageAdapter$AdViewHolder_ViewBinding implements Unbinder {
  private MyMessageAdapter.AdViewHolder target;

  @UiThread
  public MyMessageAdapter$AdViewHolder_ViewBinding(MyMessageAdapter.AdViewHolder target,
      View source) {
    this.target = target;

    // Throws at bind time if the row has no ads_banner_container, or if that view is not a
    // FrameLayout.
    target.adContainer = Utils.findRequiredViewAsType(source, R.id.ads_banner_container, "field 'adContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyMessageAdapter.AdViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.adContainer = null;
  }
}
