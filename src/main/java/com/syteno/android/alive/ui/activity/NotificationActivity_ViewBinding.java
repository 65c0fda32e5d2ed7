/*
 * ButterKnife binding that finds the message list and empty-state views by id and assigns them to
 * the activity's fields, after the base class binds its own views. unbind nulls both fields before
 * handing off to the base unbind.
 */
package com.syteno.android.alive.ui.activity;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.syteno.android.alive.R;

public class NotificationActivity_ViewBinding extends BaseActivity_ViewBinding {
  private NotificationActivity target;

  @UiThread
  public NotificationActivity_ViewBinding(NotificationActivity target) {
    // With no view given, the window's decor view is the root searched for both ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NotificationActivity_ViewBinding(NotificationActivity target, View source) {
    super(target, source);

    this.target = target;

    target.ivNoMessage = Utils.findRequiredView(source, R.id.notification_entry_no_message, "field 'ivNoMessage'");
    target.rvMessage = Utils.findRequiredViewAsType(source, R.id.notification_entry_message_list, "field 'rvMessage'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    NotificationActivity target = this.target;
    // A second unbind throws, since the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivNoMessage = null;
    target.rvMessage = null;

    super.unbind();
  }
}
