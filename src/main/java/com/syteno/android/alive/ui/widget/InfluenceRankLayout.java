/*
 * A list header that shows a ranking's update time and up to three top users. The constructor
 * inflates the layout into this view, binds the child views through ButterKnife and hides the
 * three user slots. setData hides all slots again, then fills and reveals one slot per user: name,
 * rank, power score, avatar and level icon via Glide, a click handler that opens the profile and
 * logs an event, and follow or block controls unless the user is the signed-in one. Follow and
 * unblock taps send a request through SyncAdapter and flip the flags on the UserInfoDO right away,
 * so the buttons update without waiting for a response.
 */
package com.syteno.android.alive.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syteno.android.alive.GlideApp;
import com.syteno.android.alive.PrefHelper;
import com.syteno.android.alive.R;
import com.syteno.android.alive.repository.data.DO.response.Data10017;
import com.syteno.android.alive.repository.data.DO.response.UserInfoDO;
import com.syteno.android.alive.service.syncadapter.SyncAdapter;
import com.syteno.android.alive.statistics.AliveAgent;
import com.syteno.android.alive.statistics.EventBuilder;
import com.syteno.android.alive.ui.activity.UserProfileActivity;
import com.syteno.android.alive.ui.adapter.arrray.RecyclerArrayAdapter;
import com.syteno.android.alive.util.UIUtils;
import com.syteno.android.alive.util.Utils;

import java.util.Date;
import java.util.List;
import java.util.Objects;

public class InfluenceRankLayout extends FrameLayout implements RecyclerArrayAdapter.ItemView {
    /**
     * These fields are filled by ButterKnife.bind in the constructor and are package-private so
     * the generated binding class can assign them.
     */
    @BindView(R.id.tv_update_time)
    TextView tvUpdateTime;
    @BindView(R.id.ll1_container)
    ViewGroup container1;
    @BindView(R.id.iv_1_profile)
    ImageView iv1Profile;
    @BindView(R.id.iv_1_power)
    ImageView iv1Power;
    @BindView(R.id.tv_1_name)
    TextView tv1Name;
    @BindView(R.id.tv_1_top)
    TextView tv1Top;
    @BindView(R.id.tv_1_power)
    TextView tv1Power;
    @BindView(R.id.tv_1_follow)
    TextView tv1Follow;
    @BindView(R.id.iv_1_block)
    ImageView iv1Block;
    @BindView(R.id.ll2_container)
    ViewGroup container2;
    @BindView(R.id.iv_2_profile)
    ImageView iv2Profile;
    @BindView(R.id.iv_2_power)
    ImageView iv2Power;
    @BindView(R.id.tv_2_name)
    TextView tv2Name;
    @BindView(R.id.tv_2_top)
    TextView tv2Top;
    @BindView(R.id.tv_2_power)
    TextView tv2Power;
    @BindView(R.id.tv_2_follow)
    TextView tv2Follow;
    @BindView(R.id.iv_2_block)
    ImageView iv2Block;
    @BindView(R.id.ll3_container)
    ViewGroup container3;
    @BindView(R.id.iv_3_profile)
    ImageView iv3Profile;
    @BindView(R.id.iv_3_power)
    ImageView iv3Power;
    @BindView(R.id.tv_3_name)
    TextView tv3Name;
    @BindView(R.id.tv_3_top)
    TextView tv3Top;
    @BindView(R.id.tv_3_power)
    TextView tv3Power;
    @BindView(R.id.tv_3_follow)
    TextView tv3Follow;
    @BindView(R.id.iv_3_block)
    ImageView iv3Block;

    /**
     * Used for string lookups and cast to Activity in the click handlers, so this view must be
     * created with an Activity context or a click throws ClassCastException.
     */
    private Context context;

    public InfluenceRankLayout(@NonNull Context context) {
        this(context, null);
    }

    public InfluenceRankLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Inflating into this view must come before ButterKnife.bind, since the bound ids are
        // looked up among the new children.
        inflate(context, R.layout.layout_influence_rank, this);
        ButterKnife.bind(this);
        // Slots stay hidden until setData supplies users.
        hideAllContainers();
    }

    private void hideAllContainers() {
        container1.setVisibility(GONE);
        container2.setVisibility(GONE);
        container3.setVisibility(GONE);
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        // Returns this instance, so the adapter shows this same view as its header; content
        // arrives through setData rather than onBindView.
        return this;
    }

    @Override
    public void onBindView(View headerView) {

    }
    public void setData(Data10017 data) {
        // Hiding first keeps stale slots from lingering: after a three-user list, a one-user list
        // shows only slot 1.
        hideAllContainers();
        // latestUpdateTime is in seconds; multiplying by 1000L gives milliseconds in long
        // arithmetic, so large timestamps do not overflow int.
        String updateTime = Utils.onlyDateFormat(new Date(data.latestUpdateTime * 1000L));
        tvUpdateTime.setText(context.getString(R.string.update_time, updateTime));
        List<UserInfoDO> user = data.userList;
        // userList must be non-null; users past index 2 are ignored, and an empty list leaves only
        // the update time visible.
        int userCount = user.size();
        if (userCount > 0) {
            container1.setVisibility(VISIBLE);
            UserInfoDO it = user.get(0);
            tv1Name.setText(it.userName);
            tv1Top.setText(context.getString(R.string.topN, it.powerRank));
            tv1Power.setText(context.getString(R.string.power_n, Utils.number5Format(it.powerScore)));
            GlideApp.with(this)
                    .load(it.profilePicPath)
                    .placeholder(R.drawable.ic_default_user_small)
                    .circleCrop()
                    .into(iv1Profile);
            GlideApp.with(this)
                    .load(it.powerLvSmallIcon)
                    .into(iv1Power);
            // Objects.equals copes with a null user key on either side, which then counts as not
            // the signed-in user unless both are null.
            if (Objects.equals(PrefHelper.getInstance().getUserKey(), it.userKey)) {
                // hide follow button when show user themself
                tv1Follow.setVisibility(GONE);
                iv1Block.setVisibility(GONE);
            } else {
                bindFollowAndBlock(it, tv1Follow, iv1Block);
            }
            // The lambda captures this slot's user, so each slot opens its own profile; the same
            // handler serves the avatar and the name.
            OnClickListener listener = view -> {
                UserProfileActivity.startActivityFromLocation(UIUtils.getTouchedLocation(view),
                        it.userKey, (Activity) context);
                AliveAgent.logEvent("power", new EventBuilder().setPageID("131")
                        .setActionID("30").setObjectID(it.userKey).build());
            };
            iv1Profile.setOnClickListener(listener);
            tv1Name.setOnClickListener(listener);
        }
        // Slot 2 repeats the slot 1 steps for the second user.
        if (userCount > 1) {
            container2.setVisibility(VISIBLE);
            UserInfoDO it = user.get(1);
            tv2Name.setText(it.userName);
            tv2Top.setText(context.getString(R.string.topN, it.powerRank));
            tv2Power.setText(context.getString(R.string.power_n, Utils.number5Format(it.powerScore)));
            GlideApp.with(this)
                    .load(it.profilePicPath)
                    .placeholder(R.drawable.ic_default_user_small)
                    .circleCrop()
                    .into(iv2Profile);
            GlideApp.with(this)
                    .load(it.powerLvSmallIcon)
                    .into(iv2Power);
            if (Objects.equals(PrefHelper.getInstance().getUserKey(), it.userKey)) {
                // hide follow button when show user themself
                tv2Follow.setVisibility(GONE);
                iv2Block.setVisibility(GONE);
            } else {
                bindFollowAndBlock(it, tv2Follow, iv2Block);
            }
            OnClickListener listener = view -> {
                UserProfileActivity.startActivityFromLocation(UIUtils.getTouchedLocation(view),
                        it.userKey, (Activity) context);
                AliveAgent.logEvent("power", new EventBuilder().setPageID("131")
                        .setActionID("30").setObjectID(it.userKey).build());
            };
            iv2Profile.setOnClickListener(listener);
            tv2Name.setOnClickListener(listener);
        }
        // Slot 3 repeats the same steps for the third user.
        if (userCount > 2) {
            container3.setVisibility(VISIBLE);
            UserInfoDO it = user.get(2);
            tv3Name.setText(it.userName);
            tv3Top.setText(context.getString(R.string.topN, it.powerRank));
            tv3Power.setText(context.getString(R.string.power_n, Utils.number5Format(it.powerScore)));
            GlideApp.with(this)
                    .load(it.profilePicPath)
                    .placeholder(R.drawable.ic_default_user_small)
                    .circleCrop()
                    .into(iv3Profile);
            GlideApp.with(this)
                    .load(it.powerLvSmallIcon)
                    .into(iv3Power);
            if (Objects.equals(PrefHelper.getInstance().getUserKey(), it.userKey)) {
                // hide follow button when show user themself
                tv3Follow.setVisibility(GONE);
                iv3Block.setVisibility(GONE);
            } else {
                bindFollowAndBlock(it, tv3Follow, iv3Block);
            }
            OnClickListener listener = view -> {
                UserProfileActivity.startActivityFromLocation(UIUtils.getTouchedLocation(view),
                        it.userKey, (Activity) context);
                AliveAgent.logEvent("power", new EventBuilder().setPageID("131")
                        .setActionID("30").setObjectID(it.userKey).build());
            };
            iv3Profile.setOnClickListener(listener);
            tv3Name.setOnClickListener(listener);
        }
    }

    /**
     * A blocked user (isBlocked == 1) shows only the block icon; otherwise only the follow button
     * shows, styled for the current doIFollow state. Each call replaces the click listener on the
     * view it shows.
     */
    private void bindFollowAndBlock(UserInfoDO user, TextView tvFollow, ImageView ivBlock) {
        if (user.isBlocked == 1) {
            ivBlock.setVisibility(VISIBLE);
            tvFollow.setVisibility(GONE);
            ivBlock.setOnClickListener(v -> {
                // Tapping the block icon requests an unblock and clears both flags locally, so the
                // user comes back as not followed.
                SyncAdapter.requestBlockuser(user.userKey, false);
                user.isBlocked = 0;
                user.doIFollow = 0;
                ivBlock.setVisibility(GONE);
                // Rebinding with isBlocked now 0 takes the else branch and shows the follow button
                // in its not-following state.
                bindFollowAndBlock(user, tvFollow, ivBlock);
            });
        } else {
            ivBlock.setVisibility(GONE);
            updateFollowButton(tvFollow, user.doIFollow == 1);
            tvFollow.setOnClickListener(v -> {
                // Requests the opposite of the current state; the follow event is logged only when
                // following, not when unfollowing.
                SyncAdapter.requestUpdateFollow(user.userKey, user.doIFollow != 1);
                if (user.doIFollow != 1)
                    AliveAgent.logEvent("power", new EventBuilder().setPageID("131")
                            .setActionID("35").setObjectID(user.userKey).build());
                // Flipping the local flag after the request keeps later taps toggling: a followed
                // user (1) becomes 0 and the button shows Follow.
                user.doIFollow = user.doIFollow == 1 ? 0 : 1;
                updateFollowButton(tvFollow, user.doIFollow == 1);
            });
        }
    }

    private void updateFollowButton(TextView tvFollow, boolean isFollowing) {
        // Made visible here because the button may have been hidden for a blocked user or the
        // signed-in user.
        tvFollow.setVisibility(VISIBLE);
        if (isFollowing) {
            tvFollow.setText(context.getString(R.string.following));
            tvFollow.setBackgroundResource(R.drawable.following_rank_top3_bg);
            // ARGB colour: white with alpha 0xB3 (179 of 255, about 70% opaque).
            tvFollow.setTextColor(0xB3FFFFFF);
        } else {
            tvFollow.setText(context.getString(R.string.follow));
            tvFollow.setBackgroundResource(R.drawable.gray_follow_bg);
            tvFollow.setTextColor(context.getResources().getColor(R.color.shadow_purple));
        }
    }
}
