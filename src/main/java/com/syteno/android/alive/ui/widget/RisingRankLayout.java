/*
 * Shows the top three users of a ranking result as a list header. The constructor inflates the
 * layout, binds its views with ButterKnife and hides all three slots. setData then fills one slot
 * per user in result.userList, up to three, with name, rank, power, increase, avatar, level icon,
 * a follow or unblock button and a tap that opens the profile. Button taps send the change through
 * SyncAdapter, update the user object in place and restyle the button. onBindView does nothing, so
 * contents change only through setData.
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

public class RisingRankLayout extends FrameLayout implements RecyclerArrayAdapter.ItemView {
  private Context context;

  /**
   * Each of the three containers holds one podium slot and stays GONE until setData has a user for
   * it.
   */
  @BindView(R.id.ll1_container)
  ViewGroup container1;
  @BindView(R.id.ll2_container)
  ViewGroup container2;
  @BindView(R.id.ll3_container)
  ViewGroup container3;

  // to 1 block
  @BindView(R.id.iv_1_block)
  ImageView iv1Block;
  @BindView(R.id.iv_2_block)
  ImageView iv2Block;
  @BindView(R.id.iv_3_block)
  ImageView iv3Block;

  // to 1 profile
  @BindView(R.id.iv_1_profile)
  ImageView iv1Profile;
  @BindView(R.id.iv_2_profile)
  ImageView iv2Profile;
  @BindView(R.id.iv_3_profile)
  ImageView iv3Profile;

  // to 1 power level
  @BindView(R.id.iv_1_power)
  ImageView iv1Power;
  @BindView(R.id.iv_2_power)
  ImageView iv2Power;
  @BindView(R.id.iv_3_power)
  ImageView iv3Power;

  // to 1 name
  @BindView(R.id.tv_1_name)
  TextView tv1Name;
  @BindView(R.id.tv_2_name)
  TextView tv2Name;
  @BindView(R.id.tv_3_name)
  TextView tv3Name;

  // to 1 ranking
  @BindView(R.id.tv_1_top)
  TextView tv1Top;
  @BindView(R.id.tv_2_top)
  TextView tv2Top;
  @BindView(R.id.tv_3_top)
  TextView tv3Top;

  // to 1 power
  @BindView(R.id.tv_1_power)
  TextView tv1Power;
  @BindView(R.id.tv_2_power)
  TextView tv2Power;
  @BindView(R.id.tv_3_power)
  TextView tv3Power;

  // to 1 rising
  @BindView(R.id.tv_1_score)
  TextView tv1Score;
  @BindView(R.id.tv_2_score)
  TextView tv2Score;
  @BindView(R.id.tv_3_score)
  TextView tv3Score;

  // to 1 follow icon
  @BindView(R.id.tv_1_follow)
  TextView tv1Follow;
  @BindView(R.id.tv_2_follow)
  TextView tv2Follow;
  @BindView(R.id.tv_3_follow)
  TextView tv3Follow;

  @BindView(R.id.tv_update_time)
  TextView tvUpdateTime;

  public RisingRankLayout(@NonNull Context context) {
    this(context, null);
  }

  public RisingRankLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    this.context = context;

    // ButterKnife.bind has to come after inflate, because the @BindView fields are looked up among
    // the inflated children.
    inflate(context, R.layout.layout_rising_rank, this);
    ButterKnife.bind(this);

    hideAllContainers();
  }

  private void hideAllContainers() {
    container1.setVisibility(GONE);
    container2.setVisibility(GONE);
    container3.setVisibility(GONE);
  }

  public void setData(@NonNull Data10017 result) {
    // Hiding first makes slots left over from an earlier, longer list disappear when the new list
    // has fewer users.
    hideAllContainers();

    // latestUpdateTime is multiplied by 1000 into milliseconds for Date, so it is read as seconds.
    String dateText = Utils.onlyDateFormat(new Date(result.latestUpdateTime * 1000L));
    tvUpdateTime.setText(context.getString(R.string.update_time, dateText));

    List<UserInfoDO> userList = result.userList;
    int size = userList.size();

    // Each slot needs more users than its position, so an empty list leaves every slot hidden.
    if (size > 0) {
      container1.setVisibility(VISIBLE);
      UserInfoDO uido = userList.get(0);

      tv1Name.setText(uido.userName);
      tv1Top.setText(context.getString(R.string.topN, 1));
      tv1Power.setText(context.getString(R.string.power_n, Utils.number5Format(uido.powerScore)));
      tv1Score.setText("" + uido.powerIncreaseScore);

      GlideApp.with(this)
          .load(uido.profilePicPath)
          .placeholder(R.drawable.ic_default_user_small)
          .circleCrop()
          .into(iv1Profile);

      GlideApp.with(this)
          .load(uido.powerLvSmallIcon)
          .into(iv1Power);

      // The viewer's own entry gets no button. Objects.equals tolerates a null key on either side.
      boolean myself = Objects.equals(PrefHelper.getInstance().getUserKey(), uido.userKey);
      if (myself) {
        tv1Follow.setVisibility(GONE);
        iv1Block.setVisibility(GONE);
      } else {
        bindFollowButton(uido, tv1Follow, iv1Block);
      }

      // Opening the profile casts context to Activity, so this view must be built with an Activity
      // context. The tap is also logged as a power event carrying that user's key.
      OnClickListener l = v -> {
        UserProfileActivity.startActivityFromLocation(UIUtils.getTouchedLocation(v),
            uido.userKey, (Activity) context);
        AliveAgent.logEvent("power", new EventBuilder()
            .setPageID("148")
            .setActionID("30")
            .setObjectID(uido.userKey)
            .build());
      };
      iv1Profile.setOnClickListener(l);
      tv1Name.setOnClickListener(l);
    }

    // Slots two and three repeat the first slot's binding with userList entries 1 and 2.
    if (size > 1) {
      container2.setVisibility(VISIBLE);
      UserInfoDO uido = userList.get(1);

      tv2Name.setText(uido.userName);
      tv2Top.setText(context.getString(R.string.topN, 2));
      tv2Power.setText(context.getString(R.string.power_n, Utils.number5Format(uido.powerScore)));
      tv2Score.setText("" + uido.powerIncreaseScore);

      GlideApp.with(this)
          .load(uido.profilePicPath)
          .placeholder(R.drawable.ic_default_user_small)
          .circleCrop()
          .into(iv2Profile);

      GlideApp.with(this)
          .load(uido.powerLvSmallIcon)
          .into(iv2Power);

      boolean myself = Objects.equals(PrefHelper.getInstance().getUserKey(), uido.userKey);
      if (myself) {
        tv2Follow.setVisibility(GONE);
        iv2Block.setVisibility(GONE);
      } else {
        bindFollowButton(uido, tv2Follow, iv2Block);
      }

      OnClickListener l = v -> {
        UserProfileActivity.startActivityFromLocation(UIUtils.getTouchedLocation(v),
            uido.userKey, (Activity) context);
        AliveAgent.logEvent("power", new EventBuilder()
            .setPageID("148")
            .setActionID("30")
            .setObjectID(uido.userKey)
            .build());
      };
      iv2Profile.setOnClickListener(l);
      tv2Name.setOnClickListener(l);
    }

    if (size > 2) {
      container3.setVisibility(VISIBLE);
      UserInfoDO uido = userList.get(2);

      tv3Name.setText(uido.userName);
      tv3Top.setText(context.getString(R.string.topN, 3));
      tv3Power.setText(context.getString(R.string.power_n, Utils.number5Format(uido.powerScore)));
      tv3Score.setText("" + uido.powerIncreaseScore);

      GlideApp.with(this)
          .load(uido.profilePicPath)
          .placeholder(R.drawable.ic_default_user_small)
          .circleCrop()
          .into(iv3Profile);

      GlideApp.with(this)
          .load(uido.powerLvSmallIcon)
          .into(iv3Power);

      boolean myself = Objects.equals(PrefHelper.getInstance().getUserKey(), uido.userKey);
      if (myself) {
        tv3Follow.setVisibility(GONE);
        iv3Block.setVisibility(GONE);
      } else {
        bindFollowButton(uido, tv3Follow, iv3Block);
      }

      OnClickListener l = v -> {
        UserProfileActivity.startActivityFromLocation(UIUtils.getTouchedLocation(v),
            uido.userKey, (Activity) context);
        AliveAgent.logEvent("power", new EventBuilder()
            .setPageID("148")
            .setActionID("30")
            .setObjectID(uido.userKey)
            .build());
      };
      iv3Profile.setOnClickListener(l);
      tv3Name.setOnClickListener(l);
    }
  }

  /**
   * A blocked user gets only the block icon. Tapping it asks SyncAdapter to unblock, marks the
   * user as neither blocked nor followed, and rebinds, which swaps in the follow button.
   */
  private void bindFollowButton(UserInfoDO uido, TextView follow, ImageView block) {
    if (uido.isBlocked == 1) {
      block.setVisibility(VISIBLE);
      follow.setVisibility(GONE);

      block.setOnClickListener(v -> {
        SyncAdapter.requestBlockuser(uido.userKey, false);
        uido.isBlocked = 0;
        uido.doIFollow = 0;

        bindFollowButton(uido, follow, block);
      });
    } else {
      block.setVisibility(GONE);
      updateFollowState(follow, uido.doIFollow == 1);

      // Each tap requests the opposite of the current follow flag and logs an event only when
      // following is turned on. It then flips doIFollow on the shared UserInfoDO and restyles, so
      // repeated taps alternate.
      follow.setOnClickListener(v -> {
        SyncAdapter.requestUpdateFollow(uido.userKey, uido.doIFollow != 1);
        if (uido.doIFollow != 1) {
          AliveAgent.logEvent("power", new EventBuilder()
              .setPageID("148")
              .setActionID("35")
              .setObjectID(uido.userKey)
              .build());
        }

        uido.doIFollow = uido.doIFollow == 1 ? 0 : 1;

        updateFollowState(follow, uido.doIFollow == 1);
      });
    }
  }

  /**
   * Always makes the button visible, then picks label, background and text colour: translucent
   * white text for following, the purple shade otherwise.
   */
  private void updateFollowState(TextView tv, boolean doIfollow) {
    tv.setVisibility(VISIBLE);
    if (doIfollow) {
      tv.setText(context.getString(R.string.following));
      tv.setBackgroundResource(R.drawable.following_rank_top3_bg);
      tv.setTextColor(0xb3ffffff);
    } else {
      tv.setText(context.getString(R.string.follow));
      tv.setBackgroundResource(R.drawable.gray_follow_bg);
      tv.setTextColor(context.getResources().getColor(R.color.shadow_purple));
    }
  }

  /**
   * The adapter receives this same instance as its header view, so no view is created per bind.
   */
  @Override
  public View onCreateView(ViewGroup parent) {
    return this;
  }

  @Override
  public void onBindView(View headerView) {}
}
