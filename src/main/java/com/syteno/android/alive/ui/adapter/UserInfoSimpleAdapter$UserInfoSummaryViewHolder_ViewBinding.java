/*
 * Connects a UserInfoSimpleAdapter summary holder to its row layout. The constructor looks up four
 * views by id under source, casts each to the field's type, and assigns it to the holder. unbind
 * then drops the reference to the holder and nulls the same four fields. ButterKnife.bind in the
 * holder's constructor reaches this class by the holder's class name plus _ViewBinding.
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

public class UserInfoSimpleAdapter$UserInfoSummaryViewHolder_ViewBinding implements Unbinder {
  private UserInfoSimpleAdapter.UserInfoSummaryViewHolder target;

  @UiThread
  public UserInfoSimpleAdapter$UserInfoSummaryViewHolder_ViewBinding(
      UserInfoSimpleAdapter.UserInfoSummaryViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or the view is not of the given class, and
    // the description string names the field in that error.
    target._ivProfileImage = Utils.findRequiredViewAsType(source, R.id.search_user_entry_user_profile_image, "field '_ivProfileImage'", ImageView.class);
    target._ivProfileBadgeImage = Utils.findRequiredViewAsType(source, R.id.search_user_entry_user_profile_power_image, "field '_ivProfileBadgeImage'", ImageView.class);
    target._tvNickname = Utils.findRequiredViewAsType(source, R.id.search_user_entry_nickname_text, "field '_tvNickname'", TextView.class);
    target._ibFollow = Utils.findRequiredViewAsType(source, R.id.search_user_entry_follow_btn, "field '_ibFollow'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserInfoSimpleAdapter.UserInfoSummaryViewHolder target = this.target;
    // target is nulled before the fields are cleared, so any later unbind throws instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._ivProfileImage = null;
    target._ivProfileBadgeImage = null;
    target._tvNickname = null;
    target._ibFollow = null;
  }
}
