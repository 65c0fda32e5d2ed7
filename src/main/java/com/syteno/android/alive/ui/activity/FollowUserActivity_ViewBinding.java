/*
 * Binds FollowUserActivity's list view and its resource fields through ButterKnife and releases
 * the view in unbind; the resource values are read once at binding, with the dimension converted
 * to whole pixels.
 */
package com.syteno.android.alive.ui.activity;

import android.content.res.Resources;
import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.syteno.android.alive.R;

public class FollowUserActivity_ViewBinding extends BaseActivity_ViewBinding {
  private FollowUserActivity target;

  @UiThread public FollowUserActivity_ViewBinding(FollowUserActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread public FollowUserActivity_ViewBinding(FollowUserActivity target, View source) {
    super(target, source);

    this.target = target;

    target.rvUserInfoSummaryList =
        Utils.findRequiredViewAsType(source, R.id.follow_user_entry_user_info_summary_list, "field 'rvUserInfoSummaryList'",
            RecyclerView.class);
    // Resources come from the root view's context, so the dimension and strings follow that
    // context's configuration.
    Resources res = source.getContext().getResources();
    target.mItemPaddingSize = res.getDimensionPixelSize(R.dimen.default_double_margin);
    target.mTitleFollowers = res.getString(R.string.user_profile_follower);
    target.mTitleFollowing = res.getString(R.string.user_profile_following);
  }

  @Override public void unbind() {
    FollowUserActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    // Only the view is nulled; the resource fields keep their values after unbind.
    target.rvUserInfoSummaryList = null;

    super.unbind();
  }
}
