/*
 * Binds the processing-failed view holder of MyMessageAdapter to its one container view, looked up
 * by id under the source view, and releases it in unbind, which may be called at most once.
 */
package com.syteno.android.alive.ui.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syteno.android.alive.R;

public class MyMessageAdapter$ProcessingFailedMessageViewHolder_ViewBinding implements Unbinder {
  private MyMessageAdapter.ProcessingFailedMessageViewHolder target;

  @UiThread
  public MyMessageAdapter$ProcessingFailedMessageViewHolder_ViewBinding(MyMessageAdapter.ProcessingFailedMessageViewHolder target,
      View source) {
    this.target = target;

    target._vProcessingFailedContainer = Utils.findRequiredView(source, R.id.item_message_processing_failed_container, "field '_vProcessingFailedContainer'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MyMessageAdapter.ProcessingFailedMessageViewHolder target = this.target;
    // A null target means unbind already ran, so the repeated call is rejected here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._vProcessingFailedContainer = null;
  }
}
