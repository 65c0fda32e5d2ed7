/*
 * Wraps each subclass screen in a drawer layout with a navigation menu and a header that shows the
 * user's name, cover picture and avatar. setContentView inflates the drawer shell, puts the
 * subclass layout into its content frame, binds views and builds the header, so the drawer fields
 * are usable only after it runs. Menu taps and header taps close the drawer and then start other
 * screens. The invite item starts a Play Services invitation whose result comes back in
 * onActivityResult. The header is refreshed from preferences whenever one of four keys changes,
 * through the listener registered in onResume.
 */
package com.syteno.android.alive.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import com.google.android.material.navigation.NavigationView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syteno.android.alive.PrefHelper;
import com.syteno.android.alive.R;
import com.syteno.android.alive.util.UIUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.appinvite.AppInviteInvitation;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import timber.log.Timber;

@Deprecated
public abstract class BaseDrawerActivity extends BaseActivity
    implements SharedPreferences.OnSharedPreferenceChangeListener,
    NavigationView.OnNavigationItemSelectedListener {

  /**
   * Bound in bindViews and null until setContentView has run, which is why the drawer calls below
   * check it before use.
   */
  @BindView(R.id.dl_drawer_layout)
  DrawerLayout dlDrawerLayout;

  @BindView(R.id.nv_drawer_navigation)
  NavigationView nvDrawerNavigation;

  /**
   * Header views are assigned in setupHeaderView and read by updateHeader, so calling updateHeader
   * before the setup fails on null.
   */
  private TextView tvUserName;
  private ImageView ivCoverPic, ivSmallPic;

  /**
   * Sets the drawer shell without binding, puts the subclass layout into fl_content, and only then
   * binds, so both the drawer's fields and the subclass's fields resolve. setupHeaderView needs
   * the bound navigation view, so it must follow bindViews.
   */
  @Override
  public void setContentView(int layoutResID) {
    super.setContentViewWithoutBind(R.layout.activity_drawer);

    ViewGroup vgContent = (ViewGroup) findViewById(R.id.fl_content);
    LayoutInflater.from(this).inflate(layoutResID, vgContent, true);

    bindViews();
    setupHeaderView();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Registers for preference changes so the header follows name and picture updates; the
    // listener is removed again in onDestroy.
    PrefHelper.getInstance().registerOnSharedPreferenceChangedListener(this);
  }

  @Override
  protected void onDestroy() {
    PrefHelper.getInstance().unregisterOnSharedPreferenceChangedListener(this);
    super.onDestroy();
  }

  /**
   * Inflates the header, attaches it to the navigation view, wires the header click and the menu
   * listener, and fills it from preferences last, after the header views are found.
   */
  private void setupHeaderView() {
    View header = LayoutInflater.from(this).inflate(R.layout.drawer_header, null);
    nvDrawerNavigation.removeHeaderView(header);
    nvDrawerNavigation.addHeaderView(header);

    tvUserName = header.findViewById(R.id.tv_user_name);
    ivCoverPic = header.findViewById(R.id.iv_navigation_view_image);
    ivSmallPic = header.findViewById(R.id.iv_navigation_view_avatar);

    header.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onGlobalHeaderClick(v);
      }
    });

    nvDrawerNavigation.setNavigationItemSelectedListener(this);

    // Hide invite option if Google Play Service is not available
    if (!PrefHelper.getInstance().isPlayServiceAvailable()) {
      nvDrawerNavigation.getMenu().removeItem(R.id.drawer_navigation_item_invite);
    }

    updateHeader();
  }

  /**
   * TextUtils.isEmpty treats null and "" alike, so with no stored path the fallback drawable or
   * color is loaded itself rather than only shown as a placeholder. Each load uses the same
   * resource for placeholder and error, so a failed URL looks the same as no URL; the avatar is
   * also cropped to a circle.
   */
  protected void updateHeader() {
    tvUserName.setText(PrefHelper.getInstance().getUserName());

    String coverPic = PrefHelper.getInstance().getProfileCoverPicPath();
    String smallPic = PrefHelper.getInstance().getProfileSmallPicPath();

    if (!TextUtils.isEmpty(coverPic)) {
      Glide.with(this)
          .load(coverPic)
          .diskCacheStrategy(DiskCacheStrategy.ALL)
          .placeholder(R.drawable.bg_navigation_view_inactive)
          .error(R.drawable.bg_navigation_view_inactive)
          .into(ivCoverPic);
    } else {
      Glide.with(this)
          .load(R.drawable.bg_navigation_view_inactive)
          .diskCacheStrategy(DiskCacheStrategy.ALL)
          .placeholder(R.drawable.bg_navigation_view_inactive)
          .error(R.drawable.bg_navigation_view_inactive)
          .into(ivCoverPic);
    }

    if (!TextUtils.isEmpty(smallPic)) {
      Glide.with(this)
          .load(smallPic)
          .diskCacheStrategy(DiskCacheStrategy.ALL)
          .placeholder(R.color.colorLightGray)
          .error(R.color.colorLightGray)
          .transform(new CropCircleTransformation())
          .into(ivSmallPic);
    } else {
      Glide.with(this)
          .load(R.color.colorLightGray)
          .diskCacheStrategy(DiskCacheStrategy.ALL)
          .placeholder(R.color.colorLightGray)
          .error(R.color.colorLightGray)
          .transform(new CropCircleTransformation())
          .into(ivSmallPic);
    }
  }

  @Override
  public void onBackPressed() {
    // Back closes an open drawer first; only with the drawer closed does it fall through to the
    // normal back handling.
    if (dlDrawerLayout != null && dlDrawerLayout.isDrawerOpen(GravityCompat.START)) {
      dlDrawerLayout.closeDrawer(GravityCompat.START);
    } else {
      super.onBackPressed();
    }
  }

  /**
   * Subclasses return true to get the base toolbar button through super.setupToolbarButton, or
   * false to get the menu icon that opens the drawer.
   */
  public abstract boolean setupBackButton();

  @Override
  protected void setupToolbarButton() {
    if (setupBackButton()) {
      super.setupToolbarButton();
    } else if (tbToolbar != null) {
      // tbToolbar comes from BaseActivity and is checked for null; the menu icon opens the drawer
      // from the start edge.
      tbToolbar.setNavigationIcon(R.drawable.ic_menu_white_24dp);
      tbToolbar.setNavigationOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (dlDrawerLayout != null) {
            dlDrawerLayout.openDrawer(GravityCompat.START);
          }
        }
      });
    }
  }

  /**
   * Closes the drawer before acting on any item. Returns true for handled ids, which
   * NavigationView takes as the item being selected, and false for any other id.
   */
  @Override
  public boolean onNavigationItemSelected(MenuItem menuItem) {
    if (dlDrawerLayout != null) {
      dlDrawerLayout.closeDrawer(GravityCompat.START);
    }

    switch (menuItem.getItemId()) {
      case R.id.drawer_navigation_item_global_header:
        // Passes the navigation view's root as the touched view, so the profile opens from that
        // view's location.
        onGlobalHeaderClick(nvDrawerNavigation.getRootView());
        return true;

      case R.id.drawer_navigation_item_timeline:
        AliveMainActivity.startActivity(this);
        return true;

      case R.id.drawer_navigation_item_discover:
        startActivity(new Intent(this, SearchActivity.class));
        return true;

      case R.id.drawer_navigation_item_setting:
        startActivity(new Intent(this, SettingsActivity.class));
        return true;

      case R.id.drawer_navigation_item_invite:
        Timber.d("deep link url %s", getString(R.string.app_invite_deep_link_url));
        Intent invitationIntent = new AppInviteInvitation.IntentBuilder(
            getString(R.string.app_invite_message_title))
            .setMessage(getString(R.string.app_invite_message_content))
            .setDeepLink(Uri.parse(getString(R.string.app_invite_deep_link_url)))
            .setCallToActionText(getString(R.string.app_invite_message_action))
            .build();
        // Request code 0 is the value onActivityResult checks to recognise the invite result.
        startActivityForResult(invitationIntent, 0);
        return true;

      default:
        return false;
    }
  }

  /**
   * Also reached from the header's click listener. Closes the drawer, then starts the current
   * user's profile 200 ms later on a Handler tied to this thread's looper, from the location of
   * the touched view.
   */
  public void onGlobalHeaderClick(final View view) {
    if (dlDrawerLayout != null) {
      dlDrawerLayout.closeDrawer(GravityCompat.START);
    }

    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        UserProfileActivity.startActivityFromLocation(
            UIUtils.getTouchedLocation(view),
            PrefHelper.getInstance().getUserKey(),
            BaseDrawerActivity.this
        );
      }
    }, 200);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Only request code 0, the invite started from the menu, is handled; on RESULT_OK each sent
    // invitation id is logged.
    if (requestCode == 0) {
      if (resultCode == RESULT_OK) {
        String[] ids = AppInviteInvitation.getInvitationIds(resultCode, data);
        for (String id : ids) {
          Timber.d("onActivityResult: sent invitation %s", id);
        }
      } else {
        Timber.d("onActivityResult: fail invitation");
      }
    }
  }

  @Override
  public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    // Any of these four keys reloads the whole header, name and both pictures; every other key is
    // ignored.
    switch (key) {
      case "userProfileCoverPicPath":
      case "userProfileSmallPicPath":
      case "userProfileLargePicPath":
      case "userName":
        updateHeader();
        break;

      default:
        break;
    }
  }
}
