/*
 * Puts the ad row's FrameLayout into AdViewHolder's adContainer field when ButterKnife.bind runs
 * in the holder's constructor, and sets that field back to null on unbind.
 */
package com.syteno.android.alive.ui.adapter;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syteno.android.alive.R;

public class DiscoveryAdapter$AdViewHolder_ViewBinding implements Unbinder {
  private DiscoveryAdapter.AdViewHolder target;

  @UiThread
  public DiscoveryAdapter$AdViewHolder_ViewBinding(DiscoveryAdapter.AdViewHolder target,
      View source) {
    this.target = target;

    target.adContainer = Utils.findRequiredViewAsType(source, R.id.ads_banner_container, "field 'adContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscoveryAdapter.AdViewHolder target = this.target;
    // Reading and nulling target first means a second unbind finds null and throws instead of
    // silently clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.adContainer = null;
  }
}
