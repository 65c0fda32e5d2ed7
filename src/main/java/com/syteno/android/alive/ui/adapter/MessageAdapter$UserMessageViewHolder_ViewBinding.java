/*
 * Binds the six view fields of a user-message view holder to child views looked up by id inside
 * the given source view, and clears them again in unbind. The constructor must run before the
 * holder touches any of these fields, and unbind may be called only once per binding object.
 */
package com.syteno.android.alive.ui.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syteno.android.alive.R;

public class MessageAdapter$UserMessageViewHolder_ViewBinding implements Unbinder {
  private MessageAdapter.UserMessageViewHolder target;

  @UiThread
  public MessageAdapter$UserMessageViewHolder_ViewBinding(
      MessageAdapter.UserMessageViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the source view, and the typed variants also
    // throw when the view has a different class, so a layout change surfaces at construction time.
    target._vRoot = Utils.findRequiredView(source, R.id.message_user_entry, "field '_vRoot'");
    target._tvMessage = Utils.findRequiredViewAsType(source, R.id.message_user_entry_text, "field '_tvMessage'", TextView.class);
    target._tvDatetime = Utils.findRequiredViewAsType(source, R.id.message_user_entry_datetime_text, "field '_tvDatetime'", TextView.class);
    target._ivProfileImage = Utils.findRequiredViewAsType(source, R.id.message_user_entry_profile_image, "field '_ivProfileImage'", ImageView.class);
    target._ivProfileBadgeImage = Utils.findRequiredViewAsType(source, R.id.message_user_entry_profile_power_image, "field '_ivProfileBadgeImage'", ImageView.class);
    target._ibFollowButton = Utils.findRequiredViewAsType(source, R.id.message_user_entry_follow_button, "field '_ibFollowButton'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageAdapter.UserMessageViewHolder target = this.target;
    // The target reference is nulled right after this check, so a second unbind call fails here
    // instead of silently clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._vRoot = null;
    target._tvMessage = null;
    target._tvDatetime = null;
    target._ivProfileImage = null;
    target._ivProfileBadgeImage = null;
    target._ibFollowButton = null;
  }
}
