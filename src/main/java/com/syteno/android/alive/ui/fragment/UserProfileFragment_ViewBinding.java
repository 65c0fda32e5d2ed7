/*
 * Binds UserProfileFragment's header, tab and list views from the inflated layout into its fields
 * and attaches debounced click handlers that call the fragment's click methods. Each view that
 * gets a listener is also kept in a private field, so unbind can detach the listener later. unbind
 * nulls the fragment's fields, then removes every listener, and it throws if called a second time.
 */
package com.syteno.android.alive.ui.fragment;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syteno.android.alive.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

public class UserProfileFragment_ViewBinding implements Unbinder {
  private UserProfileFragment target;

  /**
   * Each of these private view fields holds a view that has a click listener attached; several of
   * them, such as the setting and follower-label views, have no matching field on the fragment.
   */
  private View viewInvitesButton;

  private View viewProfileImage;

  private View viewFollowersCount;

  private View viewFollowingCount;

  private View viewTop;

  private View viewPowerCount;

  private View viewSettingButton;

  private View viewAcnButton;

  private View viewFollowersText;

  private View viewFollowingText;

  private View viewPowerText;

  @UiThread
  public UserProfileFragment_ViewBinding(final UserProfileFragment target, View source) {
    this.target = target;

    View view;
    // Throws when the id is missing from the layout or the view is not an AppBarLayout; the quoted
    // text names the field in that error.
    target.ablHeaderRoot = Utils.findRequiredViewAsType(source, R.id.fragment_user_profile_entry_header_root, "field 'ablHeaderRoot'", AppBarLayout.class);
    view = Utils.findRequiredView(source, R.id.fragment_user_profile_entry_invites_button, "field 'vInvitesButton' and method 'onInvitesClick'");
    target.vInvitesButton = view;
    viewInvitesButton = view;
    // DebouncingOnClickListener ignores a click that arrives before the main thread has posted
    // back after the previous click, so a quick double tap calls the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInvitesClick();
      }
    });
    target.ivProfileCoverImage = Utils.findRequiredViewAsType(source, R.id.fragment_user_profile_entry_header_cover_image, "field 'ivProfileCoverImage'", ImageView.class);
    target.vProfileInfoContainer = Utils.findRequiredView(source, R.id.fragment_user_profile_entry_header_profile_info_container, "field 'vProfileInfoContainer'");
    view = Utils.findRequiredView(source, R.id.fragment_user_profile_entry_header_profile_image, "field 'ivProfileImage' and method 'onProfileImageClick'");
    // castView type-checks the view already found above, so the same instance serves both as the
    // field and as the click source.
    target.ivProfileImage = Utils.castView(view, R.id.fragment_user_profile_entry_header_profile_image, "field 'ivProfileImage'", ImageView.class);
    viewProfileImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Only this handler receives the clicked view; the others take no arguments.
        target.onProfileImageClick(p0);
      }
    });
    target.tvProfileUserName = Utils.findRequiredViewAsType(source, R.id.fragment_user_profile_entry_header_user_name, "field 'tvProfileUserName'", TextView.class);
    target.tvProfileAboutMe = Utils.findRequiredViewAsType(source, R.id.fragment_user_profile_entry_header_about_me_text, "field 'tvProfileAboutMe'", TextView.class);
    view = Utils.findRequiredView(source, R.id.user_profile_entry_header_followers_count, "field 'tvFollowersCount' and method 'onFollowersClick'");
    target.tvFollowersCount = Utils.castView(view, R.id.user_profile_entry_header_followers_count, "field 'tvFollowersCount'", TextView.class);
    viewFollowersCount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFollowersClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.user_profile_entry_header_following_count, "field 'tvFollowingCount' and method 'onFollowingsClick'");
    target.tvFollowingCount = Utils.castView(view, R.id.user_profile_entry_header_following_count, "field 'tvFollowingCount'", TextView.class);
    viewFollowingCount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFollowingsClick();
      }
    });
    target.tlUserProfileTabs = Utils.findRequiredViewAsType(source, R.id.user_profile_entry_tab, "field 'tlUserProfileTabs'", TabLayout.class);
    target.tvVideoCount = Utils.findRequiredViewAsType(source, R.id.user_profile_entry_header_video_count, "field 'tvVideoCount'", TextView.class);
    target.tlVideoOption = Utils.findRequiredViewAsType(source, R.id.user_profile_entry_header_video_option, "field 'tlVideoOption'", TabLayout.class);
    target.rvUserProfile = Utils.findRequiredViewAsType(source, R.id.fragment_user_profile_entry_article_list, "field 'rvUserProfile'", RecyclerView.class);
    target.ivHat = Utils.findRequiredViewAsType(source, R.id.fragment_user_profile_entry_header_hat_image, "field 'ivHat'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.fragment_user_profile_entry_header_top_text, "field 'tvTop' and method 'onTopClick'");
    target.tvTop = Utils.castView(view, R.id.fragment_user_profile_entry_header_top_text, "field 'tvTop'", TextView.class);
    viewTop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTopClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.user_profile_entry_header_power_count, "field 'tvPowerCount' and method 'onPowerClick'");
    target.tvPowerCount = Utils.castView(view, R.id.user_profile_entry_header_power_count, "field 'tvPowerCount'", TextView.class);
    viewPowerCount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPowerClick();
      }
    });
    target.ivPower = Utils.findRequiredViewAsType(source, R.id.user_profile_entry_header_power, "field 'ivPower'", ImageView.class);
    // Method-only binding: the fragment has no field for this view, so only the private reference
    // keeps it for unbind.
    view = Utils.findRequiredView(source, R.id.fragment_user_profile_entry_setting_button, "method 'onSettingClick'");
    viewSettingButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettingClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_user_profile_entry_acn_button, "method 'onAcnClick'");
    viewAcnButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAcnClick();
      }
    });
    // The followers label and the followers count both call onFollowersClick, so tapping either
    // does the same thing; the following and power pairs work the same way.
    view = Utils.findRequiredView(source, R.id.user_profile_entry_header_followers_text, "method 'onFollowersClick'");
    viewFollowersText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFollowersClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.user_profile_entry_header_following_text, "method 'onFollowingsClick'");
    viewFollowingText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFollowingsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.user_profile_entry_header_power_text, "method 'onPowerClick'");
    viewPowerText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPowerClick();
      }
    });
    Context context = source.getContext();
    // The colour is resolved once, at bind time, from the layout's context and stored as an int in
    // the fragment.
    target.cAccentLight = ContextCompat.getColor(context, R.color.style_color_accent_light);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserProfileFragment target = this.target;
    // Clearing the target before anything else makes a second unbind fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields lets the destroyed view hierarchy be released while the
    // fragment lives on.
    target.ablHeaderRoot = null;
    target.vInvitesButton = null;
    target.ivProfileCoverImage = null;
    target.vProfileInfoContainer = null;
    target.ivProfileImage = null;
    target.tvProfileUserName = null;
    target.tvProfileAboutMe = null;
    target.tvFollowersCount = null;
    target.tvFollowingCount = null;
    target.tlUserProfileTabs = null;
    target.tvVideoCount = null;
    target.tlVideoOption = null;
    target.rvUserProfile = null;
    target.ivHat = null;
    target.tvTop = null;
    target.tvPowerCount = null;
    target.ivPower = null;

    // Each listener is removed before its reference is dropped, so a view that outlives the
    // binding no longer calls into the fragment.
    viewInvitesButton.setOnClickListener(null);
    viewInvitesButton = null;
    viewProfileImage.setOnClickListener(null);
    viewProfileImage = null;
    viewFollowersCount.setOnClickListener(null);
    viewFollowersCount = null;
    viewFollowingCount.setOnClickListener(null);
    viewFollowingCount = null;
    viewTop.setOnClickListener(null);
    viewTop = null;
    viewPowerCount.setOnClickListener(null);
    viewPowerCount = null;
    viewSettingButton.setOnClickListener(null);
    viewSettingButton = null;
    viewAcnButton.setOnClickListener(null);
    viewAcnButton = null;
    viewFollowersText.setOnClickListener(null);
    viewFollowersText = null;
    viewFollowingText.setOnClickListener(null);
    viewFollowingText = null;
    viewPowerText.setOnClickListener(null);
    viewPowerText = null;
  }
}
