/*
 * Binds a label row to a LabelViewHolder. The root and the label text are looked up by their own
 * ids, v_root and tv_label, rather than the message entry ids the other rows use, and both are
 * nulled on unbind.
 */
package com.syteno.android.alive.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syteno.android.alive.R;

public class MyMessageAdapter$LabelViewHolder_ViewBinding implements Unbinder {
  private MyMessageAdapter.LabelViewHolder target;

  @UiThread
  public MyMessageAdapter$LabelViewHolder_ViewBinding(MyMessageAdapter.LabelViewHolder target,
      View source) {
    this.target = target;

    target._vRoot = Utils.findRequiredView(source, R.id.v_root, "field '_vRoot'");
    // tvLabel must be a TextView, or binding throws.
    target.tvLabel = Utils.findRequiredViewAsType(source, R.id.tv_label, "field 'tvLabel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyMessageAdapter.LabelViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._vRoot = null;
    target.tvLabel = null;
  }
}
