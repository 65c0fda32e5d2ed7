/*
 * Connects an InfluenceViewHolder to its row's root entry, message text, date/time text and
 * receive view, then clears all four on unbind.
 */
package com.syteno.android.alive.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syteno.android.alive.R;

public class MyMessageAdapter$InfluenceViewHolder_ViewBinding implements Unbinder {
  private MyMessageAdapter.InfluenceViewHolder target;

  @UiThread
  public MyMessageAdapter$InfluenceViewHolder_ViewBinding(
      MyMessageAdapter.InfluenceViewHolder target, View source) {
    this.target = target;

    target._vRoot = Utils.findRequiredView(source, R.id.message_article_entry, "field '_vRoot'");
    target._tvMessage = Utils.findRequiredViewAsType(source, R.id.message_article_entry_text, "field '_tvMessage'", TextView.class);
    target._tvDatetime = Utils.findRequiredViewAsType(source, R.id.message_article_entry_datetime_text, "field '_tvDatetime'", TextView.class);
    // Here _tvBtn is bound to tv_receive and checked only as a TextView, whereas the ACN binding
    // stores its _tvBtn as a Button from btn_see_detail.
    target._tvBtn = Utils.findRequiredViewAsType(source, R.id.tv_receive, "field '_tvBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyMessageAdapter.InfluenceViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so repeated unbind calls throw rather than run again.
    this.target = null;

    target._vRoot = null;
    target._tvMessage = null;
    target._tvDatetime = null;
    target._tvBtn = null;
  }
}
