/*
 * Connects a UserInfoSummaryAdapter row holder to its layout. The constructor looks up six views
 * by id under source: profile image, badge image, nickname text, follow button, the no-article
 * view, and the nested article list. It casts the typed ones and assigns each to the holder.
 * unbind drops the holder reference and nulls the same six fields, so a later unbind throws.
 */
package com.syteno.android.alive.ui.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syteno.android.alive.R;

public class UserInfoSummaryAdapter$UserInfoSummaryViewHolder_ViewBinding implements Unbinder {
  private UserInfoSummaryAdapter.UserInfoSummaryViewHolder target;

  @UiThread
  public UserInfoSummaryAdapter$UserInfoSummaryViewHolder_ViewBinding(
      UserInfoSummaryAdapter.UserInfoSummaryViewHolder target, View source) {
    this.target = target;

    // A missing id, or a view that is not the requested class, makes the lookup fail, with the
    // description string naming the field.
    target._ivProfileImage = Utils.findRequiredViewAsType(source, R.id.item_user_info_summary_entry_user_profile_image, "field '_ivProfileImage'", ImageView.class);
    target._ivProfileBadgeImage = Utils.findRequiredViewAsType(source, R.id.item_user_info_summary_entry_user_profile_power_image, "field '_ivProfileBadgeImage'", ImageView.class);
    target._tvNicknameText = Utils.findRequiredViewAsType(source, R.id.item_user_info_summary_entry_user_nickname_text, "field '_tvNicknameText'", TextView.class);
    target._ibFollowUser = Utils.findRequiredViewAsType(source, R.id.item_user_info_summary_entry_follow_button, "field '_ibFollowUser'", ImageButton.class);
    // The no-article view is kept as a plain View because only its visibility and height are
    // changed.
    target._vNoArticleText = Utils.findRequiredView(source, R.id.item_user_info_summary_entry_no_article, "field '_vNoArticleText'");
    // Typed as RecyclerView so the holder can set a layout manager and an adapter on it.
    target._rvArticleList = Utils.findRequiredViewAsType(source, R.id.item_user_info_summary_entry_user_article_list, "field '_rvArticleList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserInfoSummaryAdapter.UserInfoSummaryViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so a repeated unbind is rejected rather than run twice.
    this.target = null;

    target._ivProfileImage = null;
    target._ivProfileBadgeImage = null;
    target._tvNicknameText = null;
    target._ibFollowUser = null;
    target._vNoArticleText = null;
    target._rvArticleList = null;
  }
}
