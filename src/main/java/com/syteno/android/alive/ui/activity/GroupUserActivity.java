/*
 * Shows the users of one group in a vertical list. startActivityWithGroupId supplies a title,
 * header image URL and group id, and these survive recreation through the saved-instance bundle. A
 * refresh deletes the group's locally stored users and asks SyncAdapter for the first page;
 * scrolling near the end asks for the page after the last stored record. Results reach the screen
 * through a ContentObserver on UserInfoSummary.CONTENT_URI, registered only between onResume and
 * onPause, which reloads the list from local storage into the adapter. The adapter is built on the
 * list's first layout because its item width depends on the measured list width.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindDimen;
import butterknife.BindView;

import com.syteno.android.alive.PrefHelper;
import com.syteno.android.alive.R;
import com.syteno.android.alive.model.UserInfo;
import com.syteno.android.alive.model.UserInfoSummary;
import com.syteno.android.alive.service.syncadapter.SyncAdapter;
import com.syteno.android.alive.ui.adapter.GroupUserInfoAdapter;
import com.syteno.android.alive.ui.adapter.OnSummaryItemClickListener;
import com.syteno.android.alive.util.UIUtils;

import timber.log.Timber;

/**
 * group user activity
 */
public class GroupUserActivity extends BaseActivity implements OnSummaryItemClickListener{
	/**
	 * Keys shared by the launch intent and the saved-instance bundle, so onCreate can read either
	 * source under the same names.
	 */
	private static final String EXTRA_TITLE = "extra_title";
	private static final String EXTRA_GROUP_ID = "extra_group_id";
	private static final String EXTRA_HEADER = "extra_header_url";

	@BindView(R.id.group_user_entry) RecyclerView rvGroupUser;
	/**
	 * Margin in pixels, subtracted twice from the list width to size each adapter panel.
	 */
	@BindDimen(R.dimen.default_double_margin) int mItemPaddingSize;

	/**
	 * Null until the list's first global layout, so anything that runs earlier must check for
	 * null.
	 */
	private GroupUserInfoAdapter adapter;

	private ContentObserver contentObserver;

	private String title;
	private String groupId;
	private String headerUrl;

	public static void startActivityWithGroupId(String title, String headerUrl,
																							String groupId, Activity activity) {
		Intent intent = new Intent(activity, GroupUserActivity.class);
		intent.putExtra(EXTRA_TITLE, title);
		intent.putExtra(EXTRA_HEADER, headerUrl);
		intent.putExtra(EXTRA_GROUP_ID, groupId);
		activity.startActivity(intent);
	}

	/**
	 * True while the list is not scrolled to its top; direction -1 asks about upward scrolling.
	 */
	@Override
	public boolean canSwipeRefreshChildScrollUp() {
		return rvGroupUser.canScrollVertically(-1);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_user);

		// A fresh launch reads the intent, while a recreation reads the values stored by
		// onSaveInstanceState under the same keys.
		if (savedInstanceState == null) {
			title = getIntent().getStringExtra(EXTRA_TITLE);
			groupId = getIntent().getStringExtra(EXTRA_GROUP_ID);
			headerUrl = getIntent().getStringExtra(EXTRA_HEADER);
		} else {
			title = savedInstanceState.getString(EXTRA_TITLE);
			groupId = savedInstanceState.getString(EXTRA_GROUP_ID);
			headerUrl = savedInstanceState.getString(EXTRA_HEADER);
		}

		// The observer is created here, before onResume registers it, so the field is set by the
		// time of registration.
		clearPreparingContent();
		setupToolbarText(title);
		initObservers();
		requestDataRefresh();
	}

	/**
	 * creates the observer that reloads the grouped user list on user info changes
	 */
	private void clearPreparingContent() {
		contentObserver = new ContentObserver(new Handler()) {
			@Override
			public void onChange(boolean selfChange) {
				// The callback without a URI is routed to the two-argument form with CONTENT_URI,
				// so both paths log and reload the same way.
				onChange(selfChange, UserInfoSummary.CONTENT_URI);
			}

			@Override
			public void onChange(boolean selfChange, Uri uri) {
				Timber.i("Content onChange, selfChange: %s, uri: %s", selfChange, uri.toString());
				// Any change ends the refresh indicator and replaces the adapter's list with the
				// group's rows now in local storage.
				onRefreshingStateChanged(false);
				adapter.updateUserInfoList(UserInfoSummary.getGroupUserList(groupId));
			}
		};
	}

	@Override
	protected void onPause() {
		super.onPause();
		// stop listen to device user info changes
		getContentResolver().unregisterContentObserver(contentObserver);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// On the first resume the adapter does not exist yet, because it is built after the first
		// layout. Later resumes reload rows that changed while paused, when the observer was
		// unregistered.
		if (adapter != null) {
			adapter.updateUserInfoList(UserInfoSummary.getGroupUserList(groupId));
		}
		// listen for device user info changes
		getContentResolver().registerContentObserver(UserInfoSummary.CONTENT_URI, true, contentObserver);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(EXTRA_TITLE, title);
		outState.putString(EXTRA_GROUP_ID, groupId);
		outState.putString(EXTRA_HEADER, headerUrl);
	}

	@Override
	protected String getScreenName() {
		return "GroupedUserScreen";
	}

	@Override
	protected void requestDataLoad() {
		// load more grouped users
		String lastRecordId = UserInfoSummary.getLastGroupedId(groupId);
		// If the group has no stored rows, the last id is empty and no page request is made.
		if (TextUtils.isEmpty(lastRecordId)) return;

		// Pages on from the last stored record; the refresh path instead passes an empty id and 0.
		SyncAdapter.requestSyncGroupUserList(groupId, lastRecordId, -1);
	}

	@Override
	protected void requestDataRefresh() {
		super.requestDataRefresh();

		// fetch grouped user info
		UserInfoSummary.deleteAllByGroupId(groupId);
		// Re-enables automatic paging on every refresh, not only at the first layout.
		enableAutoLoadMore(rvGroupUser);
		SyncAdapter.requestSyncGroupUserList(groupId, "", 0);
	}

	private void initObservers() {
		ViewTreeObserver observer = rvGroupUser.getViewTreeObserver();
		observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Removes itself at once so the adapter is built a single time, on the first
				// layout, when getWidth() has a measured value.
				rvGroupUser.getViewTreeObserver().removeOnGlobalLayoutListener(this);

				// set entry layout and adapter
				int panelSize = rvGroupUser.getWidth() - 2 * mItemPaddingSize;
				// panelSize is the list width minus the margin on both sides. For example, a 1080
				// px list with a 32 px margin gives 1080 - 64 = 1016 px.
				adapter = new GroupUserInfoAdapter(GroupUserActivity.this, panelSize);
				adapter.setHeaderUrl(headerUrl);
				adapter.setOnSummaryItemClickListener(GroupUserActivity.this);

				LinearLayoutManager layoutManager = new LinearLayoutManager(GroupUserActivity.this);
				layoutManager.setOrientation(RecyclerView.VERTICAL);
				rvGroupUser.setLayoutManager(layoutManager);
				rvGroupUser.setAdapter(adapter);

				// enable the auto load more function
				enableAutoLoadMore(rvGroupUser);
			}
		});
	}

	@Override
	public void onSummaryFollowClick(View animView, String targetUserKey, boolean follow) {
		// toggle follow and delete follow
		UserInfo.updateFollowUser(targetUserKey, !follow);
		// follow holds the current state, so both the local record and the server request receive
		// its inverse; tapping a followed user sends false.
		SyncAdapter.requestUpdateFollow(targetUserKey, !follow);
	}

	@Override
	public void onSummaryProfileClick(View animView, String targetUserKey) {
		// should not show device user's own profile
		String deviceUserKey = PrefHelper.getInstance().getUserKey();
		// An empty stored key never matches, so profiles open normally when no device user key is
		// saved.
		if (!TextUtils.isEmpty(deviceUserKey) && deviceUserKey.equals(targetUserKey)) {
			// Shakes the clicked view's grandparent as error feedback and opens nothing.
			View searchViewLL = (View) animView.getParent().getParent();
			searchViewLL.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake_error));
			return;
		}

		// The clicked view's touch location is passed along to the profile screen.
		UserProfileActivity.startActivityFromLocation(
				UIUtils.getTouchedLocation(animView), targetUserKey, this);
	}

	@Override
	public void onSummaryThumbnailClick(View animView, String articleId) {
		ArticleActivity.startActivityWithArticleId(articleId, "", this);
	}
}
