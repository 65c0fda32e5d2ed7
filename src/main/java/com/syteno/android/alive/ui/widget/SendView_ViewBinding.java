/*
 * Binds SendView's etChat and tvSend to the et_chat and tv_send views found under source. unbind
 * nulls both fields once and throws if called again.
 */
package com.syteno.android.alive.ui.widget;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syteno.android.alive.R;

public class SendView_ViewBinding implements Unbinder {
  private SendView target;

  @UiThread
  public SendView_ViewBinding(SendView target) {
    this(target, target);
  }

  @UiThread
  public SendView_ViewBinding(SendView target, View source) {
    this.target = target;

    // Throws if either id is missing or the view has another type, so the layout that SendView
    // inflates must contain both.
    target.etChat = Utils.findRequiredViewAsType(source, R.id.et_chat, "field 'etChat'", EditText.class);
    target.tvSend = Utils.findRequiredViewAsType(source, R.id.tv_send, "field 'tvSend'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SendView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etChat = null;
    target.tvSend = null;
  }
}
