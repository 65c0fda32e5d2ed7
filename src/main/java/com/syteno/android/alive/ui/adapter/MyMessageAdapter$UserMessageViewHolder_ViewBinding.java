/*
 * Fills the user-message view holder of MyMessageAdapter from its layout: the root entry view and
 * five child views, texts and images, found under the source view. Every lookup is required, so a
 * layout missing any of these ids stops construction. unbind detaches from the holder and then
 * clears each field it set.
 */
package com.syteno.android.alive.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syteno.android.alive.R;

public class MyMessageAdapter$UserMessageViewHolder_ViewBinding implements Unbinder {
  private MyMessageAdapter.UserMessageViewHolder target;

  @UiThread
  public MyMessageAdapter$UserMessageViewHolder_ViewBinding(MyMessageAdapter.UserMessageViewHolder target,
      View source) {
    this.target = target;

    target._vRoot = Utils.findRequiredView(source, R.id.message_user_entry, "field '_vRoot'");
    target._tvMessage = Utils.findRequiredViewAsType(source, R.id.message_user_entry_text, "field '_tvMessage'", TextView.class);
    target._tvDatetime = Utils.findRequiredViewAsType(source, R.id.message_user_entry_datetime_text, "field '_tvDatetime'", TextView.class);
    target._ivProfileImage = Utils.findRequiredViewAsType(source, R.id.message_user_entry_profile_image, "field '_ivProfileImage'", ImageView.class);
    target._ivProfileBadgeImage = Utils.findRequiredViewAsType(source, R.id.message_user_entry_profile_power_image, "field '_ivProfileBadgeImage'", ImageView.class);
    // _ibFollowButton is cast to TextView, so the view with this id must be a TextView or a
    // subclass of it.
    target._ibFollowButton = Utils.findRequiredViewAsType(source, R.id.message_user_entry_follow_button, "field '_ibFollowButton'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyMessageAdapter.UserMessageViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields means a repeated unbind throws at the check above rather
    // than touching the holder again.
    this.target = null;

    target._vRoot = null;
    target._tvMessage = null;
    target._tvDatetime = null;
    target._ivProfileImage = null;
    target._ivProfileBadgeImage = null;
    target._ibFollowButton = null;
  }
}
