/*
 * Lists the followers or the followed users of one user, chosen by a flag carried in the intent
 * and saved state. onCreate builds a ContentObserver on UserInfoSummary.CONTENT_URI
 * (clearPreparingContent) and defers creating the adapter until the list's first layout gives its
 * width (initObservers). onResume reloads from the local store, registers the observer and
 * refreshes: the refresh deletes the stored list and requests the first page, later pages continue
 * after the last stored user key, and each store change reloads the adapter. Follow toggles update
 * the local record and request the server change together.
 */
package com.syteno.android.alive.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindDimen;
import butterknife.BindString;
import butterknife.BindView;

import com.syteno.android.alive.PrefHelper;
import com.syteno.android.alive.R;
import com.syteno.android.alive.model.UserInfo;
import com.syteno.android.alive.model.UserInfoSummary;
import com.syteno.android.alive.service.syncadapter.SyncAdapter;
import com.syteno.android.alive.ui.adapter.OnSummaryItemClickListener;
import com.syteno.android.alive.ui.adapter.UserInfoSummaryAdapter;
import com.syteno.android.alive.util.UIUtils;

import timber.log.Timber;

/**
 * The {@link FollowUserActivity} is used to show the followers and followings list of user
 */
public class FollowUserActivity extends BaseActivity
    implements
    OnSummaryItemClickListener {

  /**
   * Used as both the intent extra and the saved-state keys.
   */
  private static final String EXTRA_USER_KEY = "extra_user_key";
  private static final String EXTRA_IS_FOLLOWERS = "extra_is_followers";

  @BindView(R.id.follow_user_entry_user_info_summary_list)
  RecyclerView rvUserInfoSummaryList;

  /**
   * Margin subtracted twice from the list width to give the adapter its item width.
   */
  @BindDimen(R.dimen.default_double_margin) int mItemPaddingSize;
  @BindString(R.string.user_profile_follower) String mTitleFollowers;
  @BindString(R.string.user_profile_following) String mTitleFollowing;

  private ContentObserver userInfoObserver;
  private UserInfoSummaryAdapter userInfoSummaryAdapter;

  private String userKey;
  private boolean showFollowers;

  /**
   * showFollowers picks followers when true and followed users when false; it also picks the title
   * and screen name.
   */
  public static void startActivityWithUserKey(String userKey, boolean showFollowers, Activity activity) {
    Intent intent = new Intent(activity, FollowUserActivity.class);
    intent.putExtra(EXTRA_USER_KEY, userKey);
    intent.putExtra(EXTRA_IS_FOLLOWERS, showFollowers);
    activity.startActivity(intent);
  }

  @Override protected String getScreenName() {
    return showFollowers ? "FollowUserScreen" :
        "FollowingUserScreen";
  }

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_follow_user);

    if (savedInstanceState == null) {
      userKey = getIntent().getStringExtra(EXTRA_USER_KEY);
      // A missing extra shows followers.
      showFollowers = getIntent().getBooleanExtra(EXTRA_IS_FOLLOWERS, true);
    } else {
      userKey = savedInstanceState.getString(EXTRA_USER_KEY);
      showFollowers = savedInstanceState.getBoolean(EXTRA_IS_FOLLOWERS);
    }

    setupToolbarText(showFollowers ? mTitleFollowers : mTitleFollowing);
    setupSwipeProgressViewOffset(UIUtils.calculateActionBarSize(this));
    // clearPreparingContent creates the observer here so onResume can register it; initObservers
    // only queues the adapter setup for the first layout.
    clearPreparingContent();
    initObservers();
  }

  @Override protected void onPause() {
    super.onPause();
    getContentResolver().unregisterContentObserver(userInfoObserver);
  }

  @Override protected void onResume() {
    super.onResume();
    if (userInfoSummaryAdapter != null) {
      userInfoSummaryAdapter.updateUserInfoSummaryList(UserInfoSummary.getUserInfoList(userKey, showFollowers));
    }
    getContentResolver().registerContentObserver(UserInfoSummary.CONTENT_URI, true, userInfoObserver);
    // Every resume clears the stored list and loads the first page again.
    requestDataRefresh();
  }

  @Override protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);

    outState.putString(EXTRA_USER_KEY, userKey);
    outState.putBoolean(EXTRA_IS_FOLLOWERS, showFollowers);
  }

  @Override public void onSummaryThumbnailClick(View v, String articleId) {
    ArticleActivity.startActivityWithArticleId(articleId, "", this);
  }

  @Override public void onSummaryProfileClick(View v, String userKey) {
    String loginUserKey = PrefHelper.getInstance().getUserKey();
    // Current user: shake the item instead of opening the profile
    if (!TextUtils.isEmpty(loginUserKey) && loginUserKey.equals(userKey)) {
      // Set the shaking animation view
      View friendView = (View) v.getParent().getParent();
      friendView.startAnimation(
          AnimationUtils.loadAnimation(this, R.anim.shake_error));
      return;
    }

    UserProfileActivity.startActivityFromLocation(UIUtils.getTouchedLocation(v), userKey, this);
  }

  /**
   * isToFollowed is inverted before both calls, so the local record and the server request get the
   * same new state.
   */
  @Override public void onSummaryFollowClick(View v, String userKey, boolean isToFollowed) {
    UserInfo.updateFollowUser(userKey, !isToFollowed);
    SyncAdapter.requestUpdateFollow(userKey, !isToFollowed);
  }

  /**
   * Loads the next page after the last stored user key with -1; with no stored user there is
   * nothing to continue from and nothing is requested.
   */
  @Override protected void requestDataLoad() {
    String nextUserKey = UserInfoSummary.getLastUserKey(userKey, showFollowers);
    if (TextUtils.isEmpty(nextUserKey)) return;

    SyncAdapter.requestSyncFollowUserList(userKey, nextUserKey, showFollowers, -1);
  }

  /**
   * Deletes the stored list before requesting the first page, so the list is rebuilt from the
   * start, and turns auto load-more back on for the list.
   */
  @Override protected void requestDataRefresh() {
    super.requestDataRefresh();
    UserInfoSummary.deleteAllFollowUser(userKey, showFollowers);
    SyncAdapter.requestSyncFollowUserList(userKey, "", showFollowers, 0);
    enableAutoLoadMore(rvUserInfoSummaryList);
  }

  /**
   * Waits for the first global layout because the item width depends on the list's measured width;
   * for example a 1080 px list with a 32 px margin gives the adapter 1016 px. The listener removes
   * itself so the adapter is built once.
   */
  private void initObservers() {
    rvUserInfoSummaryList.getViewTreeObserver()
        .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
          @Override public void onGlobalLayout() {
            rvUserInfoSummaryList.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            userInfoSummaryAdapter = new UserInfoSummaryAdapter(
                FollowUserActivity.this, rvUserInfoSummaryList.getWidth() - mItemPaddingSize * 2);
            userInfoSummaryAdapter.setOnSummaryItemClickListener(FollowUserActivity.this);
            rvUserInfoSummaryList.setLayoutManager(new LinearLayoutManager(FollowUserActivity.this, LinearLayoutManager.VERTICAL, false));
            rvUserInfoSummaryList.setAdapter(userInfoSummaryAdapter);
          }
        });
  }

  private void clearPreparingContent() {
    // clearPreparingContent builds the observer on a main-thread Handler; each change stops the
    // refresh indicator and reloads the list for the same user and mode.
    userInfoObserver = new ContentObserver(new Handler()) {
      @Override public void onChange(boolean selfChange) {
        // Forwards the one-argument callback to the two-argument form with the summary URI, so
        // both paths run the same reload.
        this.onChange(selfChange, UserInfoSummary.CONTENT_URI);
      }

      @Override
      public void onChange(boolean selfChange, final Uri uri) {
        Timber.i("Content onChange: selfChange %s, uri: %s",
            selfChange, uri.toString());
        onRefreshingStateChanged(false);
        userInfoSummaryAdapter.updateUserInfoSummaryList(UserInfoSummary.getUserInfoList(userKey, showFollowers));
      }
    };
  }
}
