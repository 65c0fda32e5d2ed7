/*
 * Finds the tick line and the time label of a FiveSecViewHolder by id and stores them in its
 * fields. unbind nulls them and may run only once; a second call throws IllegalStateException.
 */
package com.syteno.android.alive.studio.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syteno.android.alive.R;

public class RulerAdapter$FiveSecViewHolder_ViewBinding implements Unbinder {
  private RulerAdapter.FiveSecViewHolder target;

  @UiThread
  public RulerAdapter$FiveSecViewHolder_ViewBinding(RulerAdapter.FiveSecViewHolder target,
      View source) {
    this.target = target;

    target._vLine = Utils.findRequiredView(source, R.id.item_five_sec_entry_line, "field '_vLine'");
    // Throws if the label is missing or is not a TextView.
    target._tvTime = Utils.findRequiredViewAsType(source, R.id.item_five_sec_entry_time_text, "field '_tvTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RulerAdapter.FiveSecViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._vLine = null;
    target._tvTime = null;
  }
}
