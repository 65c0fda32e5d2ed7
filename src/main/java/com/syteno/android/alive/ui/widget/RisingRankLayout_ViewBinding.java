/*
 * Binds the views of a RisingRankLayout. The constructor looks up each required child of source by
 * id and stores it in a field of target, and unbind nulls the same fields so the layout no longer
 * holds its views. The fields are one update-time label plus three matching groups numbered 1 to
 * 3. Each group has a container, profile and power images, name, top, power, score and follow
 * labels, and a block image. unbind may run only once per binding.
 */
package com.syteno.android.alive.ui.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syteno.android.alive.R;

/**
 * ButterKnife finds this class by its _ViewBinding suffix when binding a RisingRankLayout. It
 * keeps the target so unbind can later clear that same object.
 */
public class RisingRankLayout_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null afterward marks the bindings as cleared.
   */
  private RisingRankLayout target;

  @UiThread
  public RisingRankLayout_ViewBinding(RisingRankLayout target) {
    // Uses the layout itself as the view tree to search, for a layout that holds its own children.
    this(target, target);
  }

  @UiThread
  public RisingRankLayout_ViewBinding(RisingRankLayout target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view is not the stated class, and
    // the quoted field name appears in that error. Because fields are assigned one after another,
    // a failure part way leaves the earlier fields set.
    target.tvUpdateTime = Utils.findRequiredViewAsType(source, R.id.tv_update_time, "field 'tvUpdateTime'", TextView.class);
    target.container1 = Utils.findRequiredViewAsType(source, R.id.ll1_container, "field 'container1'", ViewGroup.class);
    target.iv1Profile = Utils.findRequiredViewAsType(source, R.id.iv_1_profile, "field 'iv1Profile'", ImageView.class);
    target.iv1Power = Utils.findRequiredViewAsType(source, R.id.iv_1_power, "field 'iv1Power'", ImageView.class);
    target.tv1Name = Utils.findRequiredViewAsType(source, R.id.tv_1_name, "field 'tv1Name'", TextView.class);
    target.tv1Top = Utils.findRequiredViewAsType(source, R.id.tv_1_top, "field 'tv1Top'", TextView.class);
    target.tv1Power = Utils.findRequiredViewAsType(source, R.id.tv_1_power, "field 'tv1Power'", TextView.class);
    target.tv1Score = Utils.findRequiredViewAsType(source, R.id.tv_1_score, "field 'tv1Score'", TextView.class);
    target.tv1Follow = Utils.findRequiredViewAsType(source, R.id.tv_1_follow, "field 'tv1Follow'", TextView.class);
    target.iv1Block = Utils.findRequiredViewAsType(source, R.id.iv_1_block, "field 'iv1Block'", ImageView.class);
    // Group 2 uses the same kinds of views as group 1, under the _2_ ids.
    target.container2 = Utils.findRequiredViewAsType(source, R.id.ll2_container, "field 'container2'", ViewGroup.class);
    target.iv2Profile = Utils.findRequiredViewAsType(source, R.id.iv_2_profile, "field 'iv2Profile'", ImageView.class);
    target.iv2Power = Utils.findRequiredViewAsType(source, R.id.iv_2_power, "field 'iv2Power'", ImageView.class);
    target.tv2Name = Utils.findRequiredViewAsType(source, R.id.tv_2_name, "field 'tv2Name'", TextView.class);
    target.tv2Top = Utils.findRequiredViewAsType(source, R.id.tv_2_top, "field 'tv2Top'", TextView.class);
    target.tv2Power = Utils.findRequiredViewAsType(source, R.id.tv_2_power, "field 'tv2Power'", TextView.class);
    target.tv2Score = Utils.findRequiredViewAsType(source, R.id.tv_2_score, "field 'tv2Score'", TextView.class);
    target.tv2Follow = Utils.findRequiredViewAsType(source, R.id.tv_2_follow, "field 'tv2Follow'", TextView.class);
    target.iv2Block = Utils.findRequiredViewAsType(source, R.id.iv_2_block, "field 'iv2Block'", ImageView.class);
    // Group 3 repeats the pattern with the _3_ ids.
    target.container3 = Utils.findRequiredViewAsType(source, R.id.ll3_container, "field 'container3'", ViewGroup.class);
    target.iv3Profile = Utils.findRequiredViewAsType(source, R.id.iv_3_profile, "field 'iv3Profile'", ImageView.class);
    target.iv3Power = Utils.findRequiredViewAsType(source, R.id.iv_3_power, "field 'iv3Power'", ImageView.class);
    target.tv3Name = Utils.findRequiredViewAsType(source, R.id.tv_3_name, "field 'tv3Name'", TextView.class);
    target.tv3Top = Utils.findRequiredViewAsType(source, R.id.tv_3_top, "field 'tv3Top'", TextView.class);
    target.tv3Power = Utils.findRequiredViewAsType(source, R.id.tv_3_power, "field 'tv3Power'", TextView.class);
    target.tv3Score = Utils.findRequiredViewAsType(source, R.id.tv_3_score, "field 'tv3Score'", TextView.class);
    target.tv3Follow = Utils.findRequiredViewAsType(source, R.id.tv_3_follow, "field 'tv3Follow'", TextView.class);
    target.iv3Block = Utils.findRequiredViewAsType(source, R.id.iv_3_block, "field 'iv3Block'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads target and then clears it before nulling the views. A second unbind therefore finds
    // null and throws IllegalStateException instead of clearing again.
    RisingRankLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here, in the same order. A field added there
    // needs a matching line here, or the layout keeps a reference to that view.
    target.tvUpdateTime = null;
    target.container1 = null;
    target.iv1Profile = null;
    target.iv1Power = null;
    target.tv1Name = null;
    target.tv1Top = null;
    target.tv1Power = null;
    target.tv1Score = null;
    target.tv1Follow = null;
    target.iv1Block = null;
    target.container2 = null;
    target.iv2Profile = null;
    target.iv2Power = null;
    target.tv2Name = null;
    target.tv2Top = null;
    target.tv2Power = null;
    target.tv2Score = null;
    target.tv2Follow = null;
    target.iv2Block = null;
    target.container3 = null;
    target.iv3Profile = null;
    target.iv3Power = null;
    target.tv3Name = null;
    target.tv3Top = null;
    target.tv3Power = null;
    target.tv3Score = null;
    target.tv3Follow = null;
    target.iv3Block = null;
  }
}
