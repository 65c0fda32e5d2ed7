/*
 * Lists the users who liked one article; the article id arrives as an intent extra and is kept
 * through recreation. A refresh deletes the article's locally stored liked users and asks
 * SyncAdapter for the first page. Scrolling to the end asks for the page after the last stored
 * user key and switches the adapter into its loading state. A ContentObserver on
 * UserInfoSummary.CONTENT_URI, active between onResume and onPause, reloads the list from local
 * storage and clears both the refresh and loading states. Item taps toggle follow state or open a
 * profile.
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
import android.view.animation.AnimationUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.syteno.android.alive.PrefHelper;
import com.syteno.android.alive.R;
import com.syteno.android.alive.model.UserInfo;
import com.syteno.android.alive.model.UserInfoSummary;
import com.syteno.android.alive.service.syncadapter.SyncAdapter;
import com.syteno.android.alive.statistics.AliveAgent;
import com.syteno.android.alive.statistics.EventBuilder;
import com.syteno.android.alive.ui.adapter.OnSummaryItemClickListener;
import com.syteno.android.alive.ui.adapter.UserInfoSimpleAdapter;
import com.syteno.android.alive.util.UIUtils;

import timber.log.Timber;

public class LikedUserActivity extends BaseActivity implements OnSummaryItemClickListener {
	@BindView(R.id.liked_user_entry_user_list) RecyclerView rvLikedUser;

	private UserInfoSimpleAdapter adapter;

	// listen to device user info changes
	private ContentObserver contentObserver;

	private String articleId;

	/**
	 * SINGLE_TOP reuses an instance already on top of the task instead of stacking a new one. The
	 * literal extra key must match the one read in onCreate and onSaveInstanceState.
	 */
	public static void startActivity(String articleId, Activity activity) {
		Intent intent = new Intent(activity, LikedUserActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("extra_article_id", articleId);
		activity.startActivity(intent);
	}

	@Override
	public boolean canSwipeRefreshChildScrollUp() {
		return rvLikedUser.canScrollVertically(-1);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_liked_user);

		// Reads the article id from the intent on first launch and from the saved bundle after
		// recreation.
		if (savedInstanceState == null) {
			articleId = getIntent().getStringExtra("extra_article_id");
		} else {
			articleId = savedInstanceState.getString("extra_article_id");
		}

		// Creates the observer before onResume registers it.
		clearPreparingContent();
		setupToolbarText(getResources().getString(R.string.toolbar_title_loves));
		initObservers();
		requestDataRefresh();
	}

	private void clearPreparingContent() {
		contentObserver = new ContentObserver(new Handler()) {
			@Override
			public void onChange(boolean selfChange) {
				onChange(selfChange, UserInfoSummary.CONTENT_URI);
			}

			@Override
			public void onChange(boolean selfChange, Uri uri) {
				Timber.i("Content onChange: selfChange %s, uri: %s", selfChange, uri.toString());
				// Each change clears the swipe indicator, reloads the article's liked users and
				// ends the loading state set in requestDataLoad.
				onRefreshingStateChanged(false);
				adapter.updateUserInfoSummaryList(UserInfoSummary.getArticleLikedUserList(articleId));
				adapter.updateLoadingState(false);
			}
		};
	}

	@Override
	protected void onPause() {
		super.onPause();
		// stop listen to device user info changes
		getContentResolver().unregisterContentObserver(this.contentObserver);
	}

	/**
	 * Registers with notifyForDescendants false, so only notifications for CONTENT_URI itself, not
	 * for URIs below it, reach the observer.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		// The adapter already exists from onCreate, so this reload picks up rows written while
		// paused, when the observer was off.
		if (adapter != null) {
			adapter.updateUserInfoSummaryList(UserInfoSummary.getArticleLikedUserList(articleId));
		}
		// listen for device user info changes
		getContentResolver().registerContentObserver(
				UserInfoSummary.CONTENT_URI, false, contentObserver);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("extra_article_id", articleId);
	}

	@Override
	protected String getScreenName() {
		return "LikedUserListScreen";
	}

	@Override
	protected void requestDataLoad() {
		// load more like user info
		String lastRecordId = UserInfoSummary.getLastLikedUserKey(articleId);
		// An empty last key means nothing is stored for the article, so no page is requested and
		// the loading state is left unchanged.
		if (TextUtils.isEmpty(lastRecordId)) return;

		SyncAdapter.requestSyncLikedUserList(articleId, lastRecordId, -1);
		// Set after the request; the observer's next change resets it.
		adapter.updateLoadingState(true);
	}

	@Override
	protected void requestDataRefresh() {
		super.requestDataRefresh();

		// fetch liked user info
		UserInfoSummary.deleteAllLikedUser(articleId);
		// Starts from an empty key with 0, after the article's stored liked users were deleted, so
		// the list rebuilds from the first page.
		SyncAdapter.requestSyncLikedUserList(articleId, "", 0);
	}

	/**
	 * This adapter needs no measured width, so it is built and attached immediately during
	 * onCreate.
	 */
	private void initObservers() {
		// set entry layout and adapter
		adapter = new UserInfoSimpleAdapter(this);
		adapter.setOnSummaryItemClickListener(this);

		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(RecyclerView.VERTICAL);
		rvLikedUser.setLayoutManager(layoutManager);
		rvLikedUser.setAdapter(adapter);
		enableAutoLoadMore(rvLikedUser);
	}

	@Override
	public void onSummaryThumbnailClick(View animView, String userKey) {  }

	@Override
	public void onSummaryFollowClick(View animView, String targetUserKey, boolean follow) {
		// toggle follow and unfollow
		UserInfo.updateFollowUser(targetUserKey, !follow);
		SyncAdapter.requestUpdateFollow(targetUserKey, !follow);
	}

	@Override
	public void onSummaryProfileClick(View animView, String targetUserKey) {
		// should not show device user's own profile
		String deviceUserKey = PrefHelper.getInstance().getUserKey();
		// An empty saved key never matches, so the shake appears only when a known device user
		// taps their own entry.
		if (!TextUtils.isEmpty(deviceUserKey) && deviceUserKey.equals(targetUserKey)) {
			View searchViewLL = (View) animView.getParent().getParent();
			searchViewLL.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake_error));
			return;
		}

		UserProfileActivity.startActivityFromLocation(
				UIUtils.getTouchedLocation(animView), targetUserKey, this);
		// Logged only after the profile screen is launched; the own-profile case returned earlier
		// and logs nothing.
		AliveAgent.logEvent("profile",
				new EventBuilder()
						.setPageID("117")
						.setActionID("30")
						.setObjectID(targetUserKey)
						.build());
	}
}
