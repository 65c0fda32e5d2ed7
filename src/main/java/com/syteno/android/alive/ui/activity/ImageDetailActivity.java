/*
 * Shows one image full-screen from a URI handed over in an intent, and lets the user swap it when
 * the image is their own. startActivityWithUri packs the URI and a self flag as extras. onCreate
 * reads them back, or reads them from saved state after recreation, loads the image with Glide,
 * and shows the change button only when the flag is set. While the activity lives it is registered
 * on the default EventBus, so a ProfileEvent replaces the URI and reloads the image.
 */
package com.syteno.android.alive.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syteno.android.alive.GlideApp;
import com.syteno.android.alive.R;
import com.syteno.android.alive.model.event.ProfileEvent;
import com.syteno.android.alive.util.UIUtils;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ImageDetailActivity extends BaseActivity {

  @BindView(R.id.btn_change_profile)
  TextView btnChangeProfile;

  @BindView(R.id.user_profile_image_detail)
  ImageView ivUserProfileImage;

  private String contentUri;
  private boolean isSelf;

  /*------------
   * Click Events
   ------------*/
  @OnClick(R.id.btn_close) void onCloseClick() {
    finish();
  }

  /**
   * Reachable only when isSelf is true, since onCreate hides this button otherwise.
   */
  @OnClick(R.id.btn_change_profile) void onChangeProfileClick() {
    UIUtils.showChangeProfileDialog(this);
  }

  /*------------
   * Internal Methods
   ------------*/
  private void clearPreparingContent() {
    GlideApp.with(this)
        .load(contentUri)
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .placeholder(R.drawable.ic_default_user)
        .error(R.drawable.ic_default_user)
        .into(ivUserProfileImage);
  }

  public static void startActivityWithUri(String uri, boolean isSelf, Activity activity) {
    // A null or empty URI starts nothing, so the activity is never opened without an image source.
    if (TextUtils.isEmpty(uri)) {
      return;
    }
    Intent intent = new Intent(activity, ImageDetailActivity.class);
    intent.putExtra("extra_content_uri", uri);
    intent.putExtra("extra_self", isSelf);
    activity.startActivity(intent);
  }

  /*------------
   * Overridden Methods
   ------------*/
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_image_detail);
    ButterKnife.bind(this);
    EventBus.getDefault().register(this);

    // After recreation the saved bundle wins over the intent, so a URI replaced by onProfileChange
    // survives a rotation. Both paths use the same keys.
    if (savedInstanceState == null) {
      contentUri = getIntent().getStringExtra("extra_content_uri");
      isSelf = getIntent().getBooleanExtra("extra_self", false);
    } else {
      contentUri = savedInstanceState.getString("extra_content_uri");
      isSelf = savedInstanceState.getBoolean("extra_self");
    }
    clearPreparingContent();
    if (isSelf) {
      btnChangeProfile.setVisibility(View.VISIBLE);
    } else {
      btnChangeProfile.setVisibility(View.GONE);
    }
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // Matches the register call in onCreate, so events stop reaching a destroyed activity.
    EventBus.getDefault().unregister(this);
  }

  @Override protected String getScreenName() {
    return "ImageDetailScreen";
  }

  @Override protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putString("extra_content_uri", contentUri);
    outState.putBoolean("extra_self", isSelf);
  }

  @Subscribe(threadMode = ThreadMode.MAIN) public void onProfileChange(ProfileEvent event) {
    contentUri = event.getProfileUri();
    // This reload has none of the placeholder, error image or disk-cache setting used in
    // clearPreparingContent.
    GlideApp.with(this).load(contentUri).into(ivUserProfileImage);
  }
}
