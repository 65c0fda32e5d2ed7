/*
 * Wires the views of one message row into an ACNViewHolder. The constructor looks up the root
 * entry, message text, date/time text and detail button inside the row view and stores them on the
 * holder. unbind clears them again. The holder reference is the binding's only state, so unbind
 * can succeed once per construction.
 */
package com.syteno.android.alive.ui.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syteno.android.alive.R;

public class MyMessageAdapter$ACNViewHolder_ViewBinding implements Unbinder {
  private MyMessageAdapter.ACNViewHolder target;

  @UiThread
  public MyMessageAdapter$ACNViewHolder_ViewBinding(MyMessageAdapter.ACNViewHolder target,
      View source) {
    this.target = target;

    target._vRoot = Utils.findRequiredView(source, R.id.message_article_entry, "field '_vRoot'");
    target._tvMessage = Utils.findRequiredViewAsType(source, R.id.message_article_entry_text, "field '_tvMessage'", TextView.class);
    target._tvDatetime = Utils.findRequiredViewAsType(source, R.id.message_article_entry_datetime_text, "field '_tvDatetime'", TextView.class);
    // The button is stored as a Button, so findRequiredViewAsType fails if the layout's
    // btn_see_detail is a different widget type.
    target._tvBtn = Utils.findRequiredViewAsType(source, R.id.btn_see_detail, "field '_tvBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyMessageAdapter.ACNViewHolder target = this.target;
    // unbind throws if it has already run, because target is set to null just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._vRoot = null;
    target._tvMessage = null;
    target._tvDatetime = null;
    target._tvBtn = null;
  }
}
