/*
 * Binds three views of a challenge message row, the root entry, the message text and the date/time
 * text, to a ChallengeViewHolder, and clears them in unbind.
 */
package com.syteno.android.alive.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syteno.android.alive.R;

public class MyMessageAdapter$ChallengeViewHolder_ViewBinding implements Unbinder {
  private MyMessageAdapter.ChallengeViewHolder target;

  @UiThread
  public MyMessageAdapter$ChallengeViewHolder_ViewBinding(
      MyMessageAdapter.ChallengeViewHolder target, View source) {
    this.target = target;

    target._vRoot = Utils.findRequiredView(source, R.id.message_article_entry, "field '_vRoot'");
    target._tvMessage = Utils.findRequiredViewAsType(source, R.id.message_article_entry_text, "field '_tvMessage'", TextView.class);
    // If the date/time view is missing or is not a TextView, the constructor throws, and the error
    // message carries the field name.
    target._tvDatetime = Utils.findRequiredViewAsType(source, R.id.message_article_entry_datetime_text, "field '_tvDatetime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyMessageAdapter.ChallengeViewHolder target = this.target;
    // Calling unbind twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._vRoot = null;
    target._tvMessage = null;
    target._tvDatetime = null;
  }
}
