/*
 * Shows another user's influence card: profile picture, name, rank text, a power-level icon, and a
 * background whose drawable level follows the user's power level. The view inflates its layout and
 * binds its fields in the constructor. Callers then set the target user key and push an
 * InfluenceUserInfo through setUserInfo. The stored key is shared by the two click handlers, so it
 * should be set before the card can be tapped. The card also serves as its own item view for
 * RecyclerArrayAdapter, so the adapter adds it as it is and binds nothing per position.
 */
package com.syteno.android.alive.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.LevelListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syteno.android.alive.GlideApp;
import com.syteno.android.alive.R;
import com.syteno.android.alive.model.influence.InfluenceUserInfo;
import com.syteno.android.alive.statistics.AliveAgent;
import com.syteno.android.alive.statistics.EventBuilder;
import com.syteno.android.alive.statistics.bean.UserID;
import com.syteno.android.alive.ui.Intents;
import com.syteno.android.alive.ui.activity.UserProfileActivity;
import com.syteno.android.alive.ui.adapter.arrray.RecyclerArrayAdapter;
import com.syteno.android.alive.util.JsonUtils;
import com.syteno.android.alive.util.UIUtils;
import com.syteno.android.alive.util.Utils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OtherInfluenceLayout extends FrameLayout implements
        RecyclerArrayAdapter.ItemView{
  private static final Logger logger= LoggerFactory.getLogger(OtherInfluenceLayout.class);
    @BindView(R.id.iv_profile)
    ImageView ivProfile;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.iv_power)
    ImageView ivPower;
    @BindView(R.id.tv_rank)
    TextView tvRank;
    @BindView(R.id.tv_username)
    TextView tvUserName;
    @BindView(R.id.rl_power_container_root)
    RelativeLayout powerContainerRoot;

    public OtherInfluenceLayout(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Key of the user shown. It is sent with the help event and used to open that user's profile,
     * and it is null until setTargetUserKey runs.
     */
    String targetUserKey;

    public OtherInfluenceLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layout_other_influence, this);
        // Binding must follow the inflate, since the bound ids live in the inflated layout.
        ButterKnife.bind(this);
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        // The card is its own item view, so it is returned as it is.
        return this;
    }

    @Override
    public void onBindView(View headerView) {
    }

    @OnClick(R.id.rl_help)
    public void onHelpClick(View view) {
        // Opens the influence introduction, then logs a "power" event whose extra is the target
        // user key serialized as JSON.
        Intents.toInfluenceIntroduce(getContext());

        AliveAgent.logEvent("power", new EventBuilder()
            .setPageID("133")
            .setActionID("184")
            .setExtra(JsonUtils.toJson(new UserID(targetUserKey)))
            .build());
    }

    @OnClick(R.id.iv_profile)
    public void onProfileClick(View view) {
        // The cast requires the view's context to be an Activity. The touched location of the
        // tapped view is passed along with the target key.
        UserProfileActivity.startActivityFromLocation(UIUtils.getTouchedLocation(view), targetUserKey, (Activity)getContext());
    }

    public void setPrivilegesName(String name){
        tvUserName.setText(name);
    }

    /**
     * Returns this so the call can be chained.
     */
    public OtherInfluenceLayout setTargetUserKey(String targetUserKey) {
        this.targetUserKey = targetUserKey;
        return this;
    }

    public void setUserInfo(InfluenceUserInfo info){
        // A null info leaves the values already shown untouched.
        if (info == null) {
            return;
        }
        tvName.setText(info.getUserName());
        tvRank.setText(Utils.number5Format(info.getPowerScore()));
        GlideApp.with(this)
                .load(info.getLargeProfilePicPath())
                .placeholder(R.drawable.ic_default_user)
                .circleCrop()
                .into(ivProfile);
        GlideApp.with(this)
                .load(info.getPowerLvBigIcon())
                .placeholder(R.drawable.ic_default_level)
                .into(ivPower);


        // The container's background must be a LevelListDrawable, or this cast throws. The power
        // level picks which of its drawables is shown; for example, level 3 selects the item whose
        // level range includes 3.
        LevelListDrawable levelDrawable = (LevelListDrawable) powerContainerRoot.getBackground();

        logger.info("powerLv={}", info.getPowerLv());
        levelDrawable.setLevel(info.getPowerLv());
    }

}
