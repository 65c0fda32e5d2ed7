/*
 * Binds NotificationFragment's two views from the inflated layout by id and assigns them into the
 * fragment's fields, failing with an error that names the field if a view is missing or, for the
 * list, of the wrong type. unbind nulls both fields and may be called only once.
 */
package com.syteno.android.alive.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syteno.android.alive.R;

public class NotificationFragment_ViewBinding implements Unbinder {
  private NotificationFragment target;

  @UiThread
  public NotificationFragment_ViewBinding(NotificationFragment target, View source) {
    this.target = target;

    target.ivNoMessage = Utils.findRequiredView(source, R.id.fragment_notification_entry_no_message, "field 'ivNoMessage'");
    target.rvMessage = Utils.findRequiredViewAsType(source, R.id.fragment_notification_entry_message_list, "field 'rvMessage'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationFragment target = this.target;
    // A second unbind throws, because the target reference is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivNoMessage = null;
    target.rvMessage = null;
  }
}
