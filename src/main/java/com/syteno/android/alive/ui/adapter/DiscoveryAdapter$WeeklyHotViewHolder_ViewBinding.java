/*
 * Assigns the weekly hot row's flow layout to WeeklyHotViewHolder when the holder binds itself,
 * and nulls it on unbind.
 */
package com.syteno.android.alive.ui.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syteno.android.alive.R;
import com.syteno.android.alive.ui.widget.WeeklyHotLayout;

public class DiscoveryAdapter$WeeklyHotViewHolder_ViewBinding implements Unbinder {
  private DiscoveryAdapter.WeeklyHotViewHolder target;

  @UiThread
  public DiscoveryAdapter$WeeklyHotViewHolder_ViewBinding(
      DiscoveryAdapter.WeeklyHotViewHolder target, View source) {
    this.target = target;

    // The flow_layout id must point to a WeeklyHotLayout, because bindView calls setAdapter and
    // setWeeklyClickListener on it.
    target.weeklyHotLayout = Utils.findRequiredViewAsType(source, R.id.flow_layout, "field 'weeklyHotLayout'", WeeklyHotLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscoveryAdapter.WeeklyHotViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Only one unbind per binding is allowed; the second call finds target null and throws.
    this.target = null;

    target.weeklyHotLayout = null;
  }
}
