/*
 * Binding class for InfluenceRankLayout in the form ButterKnife looks up by name: the constructor
 * finds each of the 25 annotated views in the inflated hierarchy and stores it in the matching
 * field of the layout, and unbind sets those fields back to null.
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

public class InfluenceRankLayout_ViewBinding implements Unbinder {
  private InfluenceRankLayout target;

  @UiThread
  public InfluenceRankLayout_ViewBinding(InfluenceRankLayout target) {
    // The layout is its own view root, which fits ButterKnife.bind(this) being called after the
    // layout inflates its children into itself.
    this(target, target);
  }

  @UiThread
  public InfluenceRankLayout_ViewBinding(InfluenceRankLayout target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has the wrong type; the
    // quoted field name is used in that error message.
    target.tvUpdateTime = Utils.findRequiredViewAsType(source, R.id.tv_update_time, "field 'tvUpdateTime'", TextView.class);
    target.container1 = Utils.findRequiredViewAsType(source, R.id.ll1_container, "field 'container1'", ViewGroup.class);
    target.iv1Profile = Utils.findRequiredViewAsType(source, R.id.iv_1_profile, "field 'iv1Profile'", ImageView.class);
    target.iv1Power = Utils.findRequiredViewAsType(source, R.id.iv_1_power, "field 'iv1Power'", ImageView.class);
    target.tv1Name = Utils.findRequiredViewAsType(source, R.id.tv_1_name, "field 'tv1Name'", TextView.class);
    target.tv1Top = Utils.findRequiredViewAsType(source, R.id.tv_1_top, "field 'tv1Top'", TextView.class);
    target.tv1Power = Utils.findRequiredViewAsType(source, R.id.tv_1_power, "field 'tv1Power'", TextView.class);
    target.tv1Follow = Utils.findRequiredViewAsType(source, R.id.tv_1_follow, "field 'tv1Follow'", TextView.class);
    target.iv1Block = Utils.findRequiredViewAsType(source, R.id.iv_1_block, "field 'iv1Block'", ImageView.class);
    target.container2 = Utils.findRequiredViewAsType(source, R.id.ll2_container, "field 'container2'", ViewGroup.class);
    target.iv2Profile = Utils.findRequiredViewAsType(source, R.id.iv_2_profile, "field 'iv2Profile'", ImageView.class);
    target.iv2Power = Utils.findRequiredViewAsType(source, R.id.iv_2_power, "field 'iv2Power'", ImageView.class);
    target.tv2Name = Utils.findRequiredViewAsType(source, R.id.tv_2_name, "field 'tv2Name'", TextView.class);
    target.tv2Top = Utils.findRequiredViewAsType(source, R.id.tv_2_top, "field 'tv2Top'", TextView.class);
    target.tv2Power = Utils.findRequiredViewAsType(source, R.id.tv_2_power, "field 'tv2Power'", TextView.class);
    target.tv2Follow = Utils.findRequiredViewAsType(source, R.id.tv_2_follow, "field 'tv2Follow'", TextView.class);
    target.iv2Block = Utils.findRequiredViewAsType(source, R.id.iv_2_block, "field 'iv2Block'", ImageView.class);
    target.container3 = Utils.findRequiredViewAsType(source, R.id.ll3_container, "field 'container3'", ViewGroup.class);
    target.iv3Profile = Utils.findRequiredViewAsType(source, R.id.iv_3_profile, "field 'iv3Profile'", ImageView.class);
    target.iv3Power = Utils.findRequiredViewAsType(source, R.id.iv_3_power, "field 'iv3Power'", ImageView.class);
    target.tv3Name = Utils.findRequiredViewAsType(source, R.id.tv_3_name, "field 'tv3Name'", TextView.class);
    target.tv3Top = Utils.findRequiredViewAsType(source, R.id.tv_3_top, "field 'tv3Top'", TextView.class);
    target.tv3Power = Utils.findRequiredViewAsType(source, R.id.tv_3_power, "field 'tv3Power'", TextView.class);
    target.tv3Follow = Utils.findRequiredViewAsType(source, R.id.tv_3_follow, "field 'tv3Follow'", TextView.class);
    target.iv3Block = Utils.findRequiredViewAsType(source, R.id.iv_3_block, "field 'iv3Block'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InfluenceRankLayout target = this.target;
    // unbind works once: the first call clears target, so a second call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any use of the bound fields throws NullPointerException until the views are
    // bound again.
    target.tvUpdateTime = null;
    target.container1 = null;
    target.iv1Profile = null;
    target.iv1Power = null;
    target.tv1Name = null;
    target.tv1Top = null;
    target.tv1Power = null;
    target.tv1Follow = null;
    target.iv1Block = null;
    target.container2 = null;
    target.iv2Profile = null;
    target.iv2Power = null;
    target.tv2Name = null;
    target.tv2Top = null;
    target.tv2Power = null;
    target.tv2Follow = null;
    target.iv2Block = null;
    target.container3 = null;
    target.iv3Profile = null;
    target.iv3Power = null;
    target.tv3Name = null;
    target.tv3Top = null;
    target.tv3Power = null;
    target.tv3Follow = null;
    target.iv3Block = null;
  }
}
