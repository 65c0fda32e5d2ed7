/*
 * Hands an EventViewHolder the root entry, message text and date/time text found in its row, and
 * nulls all three on unbind so the holder keeps no views after release.
 */
package com.syteno.android.alive.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syteno.android.alive.R;

public class MyMessageAdapter$EventViewHolder_ViewBinding implements Unbinder {
  private MyMessageAdapter.EventViewHolder target;

  @UiThread
  public MyMessageAdapter$EventViewHolder_ViewBinding(MyMessageAdapter.EventViewHolder target,
      View source) {
    this.target = target;

    // The third argument names the field in the exception message that is thrown when the id is
    // not found in the row.
    target._vRoot = Utils.findRequiredView(source, R.id.message_article_entry, "field '_vRoot'");
    target._tvMessage = Utils.findRequiredViewAsType(source, R.id.message_article_entry_text, "field '_tvMessage'", TextView.class);
    target._tvDatetime = Utils.findRequiredViewAsType(source, R.id.message_article_entry_datetime_text, "field '_tvDatetime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyMessageAdapter.EventViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._vRoot = null;
    target._tvMessage = null;
    target._tvDatetime = null;
  }
}
