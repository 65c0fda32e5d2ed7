/*
 * Gives an InfluenceRankViewHolder the root entry, message text and date/time text of its row, and
 * takes them back on unbind. The holder reference is the binding's only state.
 */
package com.syteno.android.alive.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syteno.android.alive.R;

public class MyMessageAdapter$InfluenceRankViewHolder_ViewBinding implements Unbinder {
  private MyMessageAdapter.InfluenceRankViewHolder target;

  @UiThread
  public MyMessageAdapter$InfluenceRankViewHolder_ViewBinding(
      MyMessageAdapter.InfluenceRankViewHolder target, View source) {
    this.target = target;

    // All three lookups are required, so the row layout must define message_article_entry and both
    // text ids.
    target._vRoot = Utils.findRequiredView(source, R.id.message_article_entry, "field '_vRoot'");
    target._tvMessage = Utils.findRequiredViewAsType(source, R.id.message_article_entry_text, "field '_tvMessage'", TextView.class);
    target._tvDatetime = Utils.findRequiredViewAsType(source, R.id.message_article_entry_datetime_text, "field '_tvDatetime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyMessageAdapter.InfluenceRankViewHolder target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._vRoot = null;
    target._tvMessage = null;
    target._tvDatetime = null;
  }
}
