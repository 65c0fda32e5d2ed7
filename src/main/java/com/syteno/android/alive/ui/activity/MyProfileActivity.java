/*
 * Hosts the device user's profile fragment under a toolbar titled from a string resource. It shows
 * an animated reminder view while the fragment reports that the user has no articles. Refreshes
 * started here are passed on to the fragment, and a sync response ends the refresh indicator.
 * Destroying the screen logs a profile event carrying the saved user key.
 */
package com.syteno.android.alive.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.Nullable;

import butterknife.BindString;
import butterknife.BindView;

import com.syteno.android.alive.PrefHelper;
import com.syteno.android.alive.R;
import com.syteno.android.alive.statistics.AliveAgent;
import com.syteno.android.alive.statistics.EventBuilder;
import com.syteno.android.alive.ui.fragment.BaseFragment;
import com.syteno.android.alive.ui.fragment.UserProfileFragment;

/**
 * user profile
 */
public class MyProfileActivity extends NewBaseArticleActivity
		implements BaseFragment.FragmentStateChangeListener, UserProfileFragment.PostArticleListener {
	@BindString(R.string.profile) String mTitleProfile;
	@BindView(R.id.view_remind) View viewRemind;

	private BaseFragment fragment;
	private boolean remindShown;

	@Override
	public boolean canSwipeRefreshChildScrollUp() {
		// Delegates to the fragment, which exists only after onCreate has run.
		return fragment.canScrollVertically();
	}

	@Override
	public void isEmptyArticle(boolean isEmpty) {
		// An empty article list shows the reminder, and a non-empty one hides it.
		getOrCreateUploadEntry(isEmpty);
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_profile);

		setupToolbarText(mTitleProfile);
		fragment = UserProfileFragment.newInstance();

		addFragment(R.id.fragmentContainer, fragment);
	}

	// shows or hides the remind view, animating it in when shown
	private void getOrCreateUploadEntry(boolean isShown) {
		// remindShown starts false, so repeated reports of the same state neither restart the
		// animation nor hide the view again.
		if (isShown == remindShown) return;

		remindShown = isShown;
		if (isShown) {
			viewRemind.setVisibility(View.VISIBLE);

			final Animation inAnimation = AnimationUtils.loadAnimation(this, R.anim.remind_slide_in);
			final Animation shrinkAnimation = AnimationUtils.loadAnimation(this, R.anim.remind_shrink);

			// Chains the animations: when the slide-in ends, the shrink animation starts on the
			// same view.
			inAnimation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationEnd(Animation animation) {
					viewRemind.startAnimation(shrinkAnimation);
				}

				@Override public void onAnimationRepeat(Animation animation) {}
				@Override public void onAnimationStart(Animation animation) {}
			});

			viewRemind.startAnimation(inAnimation);
		} else {
			// Stops any running slide-in or shrink before hiding the view.
			viewRemind.clearAnimation();
			viewRemind.setVisibility(View.GONE);
		}
	}

	@Override
	protected String getScreenName() {
		return "MY_PROFILE_SCREEN";
	}

	@Override
	public void onFragmentCreated(BaseFragment frag) {
		// Calls the base refresh directly, skipping this class's override, so the new fragment
		// gets onDataRefresh once here rather than a second time through the field.
		super.requestDataRefresh();
		frag.onDataRefresh();
	}

	@Override
	public void onPageChangeRequest(int toPage) {}

	@Override
	public void onFragmentDetached(BaseFragment frag) {}

	@Override
	protected void requestDataRefresh() {
		super.requestDataRefresh();
		// Guards calls that arrive before onCreate has created the fragment.
		if (fragment != null) {
			fragment.onDataRefresh();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AliveAgent.logEvent("profile", new EventBuilder()
				.setPageID("110")
				.setActionID("138")
				.setObjectID(PrefHelper.getInstance().getUserKey())
				.build());
	}

	@Override
	public void onSyncResponse() {
		// Ends the refresh indicator when a sync response arrives.
		onRefreshingStateChanged(false);
	}
}
