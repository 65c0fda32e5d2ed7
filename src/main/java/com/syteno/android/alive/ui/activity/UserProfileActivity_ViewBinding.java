/*
 * Binds the user-profile screen's views onto fields of a UserProfileActivity and wires their click
 * handlers, after the parent binding has bound its own views. The two-argument constructor looks
 * up each view by id under a source view; the one-argument form uses the activity window's decor
 * view as that source. Views that get a click handler are also kept in private fields so unbind
 * can detach their listeners later. unbind clears the activity's fields and these listeners, then
 * calls the parent's unbind, and it may succeed only once per binding.
 */
package com.syteno.android.alive.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syteno.android.alive.R;
import com.syteno.android.alive.ui.view.RevealBackgroundView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;

public class UserProfileActivity_ViewBinding extends NewBaseArticleActivity_ViewBinding {
  /**
   * Set in the constructor and nulled by unbind; a null value is how unbind detects that the
   * bindings were already cleared.
   */
  private UserProfileActivity target;
  /**
   * This field and the nine below each hold a view that received a click listener here, so unbind
   * can remove that listener; nothing else in this class reads them.
   */
  private View profileImageView;
  private View followUserView;
  private View blockView;
  private View followersCountView;
  private View followingCountView;
  private View topView;
  private View powerCountView;
  private View followersTextView;
  private View followingTextView;
  private View powerTextView;

  @UiThread
  public UserProfileActivity_ViewBinding(UserProfileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserProfileActivity_ViewBinding(final UserProfileActivity target, View source) {
    // The parent binds its views first, and unbind undoes the work in reverse: this class's fields
    // first, the parent's last.
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the id is missing under the source view or the view is not
    // of the given class; the quoted text names the field in that error.
    target.ablHeaderRoot = Utils.findRequiredViewAsType(source, R.id.anim_user_profile_abl_header_root, "field 'ablHeaderRoot'", AppBarLayout.class);
    target.ctlToolbar = Utils.findRequiredViewAsType(source, R.id.anim_user_profile_toolbar, "field 'ctlToolbar'", CollapsingToolbarLayout.class);
    target.vRevealBackground = Utils.findRequiredViewAsType(source, R.id.user_profile_entry_reveal_background, "field 'vRevealBackground'", RevealBackgroundView.class);
    // Only looked up, not cast, so this field accepts any View subtype.
    target.vUserProfileRoot = Utils.findRequiredView(source, R.id.user_profile_entry_header_root, "field 'vUserProfileRoot'");
    target.ivProfileCoverImage = Utils.findRequiredViewAsType(source, R.id.user_profile_entry_header_cover_image, "field 'ivProfileCoverImage'", ImageView.class);
    target.vProfileInfoContainer = Utils.findRequiredView(source, R.id.user_profile_entry_header_profile_info_container, "field 'vProfileInfoContainer'");
    // Found once and then cast, because the same view both fills a field and gets a listener; the
    // description names both so a lookup failure points at either use.
    View view = Utils.findRequiredView(source, R.id.user_profile_entry_header_profile_image, "field 'ivProfileImage' and method 'onProfileImageClick'");
    target.ivProfileImage = Utils.castView(view, R.id.user_profile_entry_header_profile_image, "field 'ivProfileImage'", ImageView.class);
    profileImageView = view;
    // ButterKnife's DebouncingOnClickListener filters rapid repeated clicks before calling
    // doClick, so a double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Only this handler receives the clicked view; every other handler here is called with no
        // arguments.
        target.onProfileImageClick(v);
      }
    });
    target.ivPower = Utils.findRequiredViewAsType(source, R.id.user_profile_entry_header_power, "field 'ivPower'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.user_profile_entry_header_follow, "field 'tvFollowUser' and method 'onFollowClick'");
    target.tvFollowUser = Utils.castView(view, R.id.user_profile_entry_header_follow, "field 'tvFollowUser'", TextView.class);
    followUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFollowClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.user_profile_entry_header_block, "field 'ivBlock' and method 'onBlockClick'");
    target.ivBlock = Utils.castView(view, R.id.user_profile_entry_header_block, "field 'ivBlock'", ImageView.class);
    blockView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBlockClick();
      }
    });
    target.tvProfileUserName = Utils.findRequiredViewAsType(source, R.id.user_profile_entry_header_user_name, "field 'tvProfileUserName'", TextView.class);
    target.tvProfileAboutMe = Utils.findRequiredViewAsType(source, R.id.user_profile_entry_header_about_me_text, "field 'tvProfileAboutMe'", TextView.class);
    // Both the followers count and the followers label bound further down call onFollowersClick,
    // so a tap on either has the same effect.
    view = Utils.findRequiredView(source, R.id.user_profile_entry_header_followers_count, "field 'tvFollowersCount' and method 'onFollowersClick'");
    target.tvFollowersCount = Utils.castView(view, R.id.user_profile_entry_header_followers_count, "field 'tvFollowersCount'", TextView.class);
    followersCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFollowersClick();
      }
    });
    // Paired with the following label below; both call onFollowingsClick.
    view = Utils.findRequiredView(source, R.id.user_profile_entry_header_following_count, "field 'tvFollowingCount' and method 'onFollowingsClick'");
    target.tvFollowingCount = Utils.castView(view, R.id.user_profile_entry_header_following_count, "field 'tvFollowingCount'", TextView.class);
    followingCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFollowingsClick();
      }
    });
    target.tlUserProfileTabs = Utils.findRequiredViewAsType(source, R.id.user_profile_entry_tab, "field 'tlUserProfileTabs'", TabLayout.class);
    target.tlVideoOption = Utils.findRequiredViewAsType(source, R.id.user_profile_entry_header_video_option, "field 'tlVideoOption'", TabLayout.class);
    target.rvUserProfile = Utils.findRequiredViewAsType(source, R.id.user_profile_entry_list, "field 'rvUserProfile'", RecyclerView.class);
    target.ivHat = Utils.findRequiredViewAsType(source, R.id.user_profile_entry_header_hat, "field 'ivHat'", ImageView.class);
    target.tvVideoCount = Utils.findRequiredViewAsType(source, R.id.user_profile_entry_header_video_count, "field 'tvVideoCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.user_profile_entry_header_top, "field 'tvTop' and method 'onTopClick'");
    target.tvTop = Utils.castView(view, R.id.user_profile_entry_header_top, "field 'tvTop'", TextView.class);
    topView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTopClick();
      }
    });
    // Paired with the power label below; both call onPowerClick.
    view = Utils.findRequiredView(source, R.id.user_profile_entry_header_power_count, "field 'tvPowerCount' and method 'onPowerClick'");
    target.tvPowerCount = Utils.castView(view, R.id.user_profile_entry_header_power_count, "field 'tvPowerCount'", TextView.class);
    powerCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPowerClick();
      }
    });
    // Bound only for its click listener; no field of the activity receives this view.
    view = Utils.findRequiredView(source, R.id.user_profile_entry_header_followers_text, "method 'onFollowersClick'");
    followersTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFollowersClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.user_profile_entry_header_following_text, "method 'onFollowingsClick'");
    followingTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFollowingsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.user_profile_entry_header_power_text, "method 'onPowerClick'");
    powerTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPowerClick();
      }
    });
  }

  @Override
  public void unbind() {
    UserProfileActivity target = this.target;
    // A second unbind throws instead of clearing the fields again.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.ablHeaderRoot = null;
    target.ctlToolbar = null;
    target.vRevealBackground = null;
    target.vUserProfileRoot = null;
    target.ivProfileCoverImage = null;
    target.vProfileInfoContainer = null;
    target.ivProfileImage = null;
    target.ivPower = null;
    target.tvFollowUser = null;
    target.ivBlock = null;
    target.tvProfileUserName = null;
    target.tvProfileAboutMe = null;
    target.tvFollowersCount = null;
    target.tvFollowingCount = null;
    target.tlUserProfileTabs = null;
    target.tlVideoOption = null;
    target.rvUserProfile = null;
    target.ivHat = null;
    target.tvVideoCount = null;
    target.tvTop = null;
    target.tvPowerCount = null;

    // Removing each listener drops the views' references to the anonymous listeners, which hold
    // the activity.
    profileImageView.setOnClickListener(null);
    profileImageView = null;
    followUserView.setOnClickListener(null);
    followUserView = null;
    blockView.setOnClickListener(null);
    blockView = null;
    followersCountView.setOnClickListener(null);
    followersCountView = null;
    followingCountView.setOnClickListener(null);
    followingCountView = null;
    topView.setOnClickListener(null);
    topView = null;
    powerCountView.setOnClickListener(null);
    powerCountView = null;
    followersTextView.setOnClickListener(null);
    followersTextView = null;
    followingTextView.setOnClickListener(null);
    followingTextView = null;
    powerTextView.setOnClickListener(null);
    powerTextView = null;

    // The parent's unbind runs last, after every field and listener of this class has been
    // cleared.
    super.unbind();
  }
}
