/*
 * Wires OtherInfluenceLayout to its layout. The constructor finds each required view by id, casts
 * it to the field's type and stores it in the layout. It also attaches debouncing click listeners
 * that forward taps on the profile image and the help container to onProfileClick and onHelpClick.
 * References to those two clickable views are kept here so unbind can remove their listeners after
 * nulling the layout's fields. A missing id or a wrong view type makes construction fail rather
 * than leave a null field.
 */
package com.syteno.android.alive.ui.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syteno.android.alive.R;

public class OtherInfluenceLayout_ViewBinding implements Unbinder {
  private OtherInfluenceLayout target;

  private View profileView;

  private View helpView;

  @UiThread
  public OtherInfluenceLayout_ViewBinding(OtherInfluenceLayout target) {
    // The layout itself is the lookup root, since its children were inflated into it.
    this(target, target);
  }

  @UiThread
  public OtherInfluenceLayout_ViewBinding(final OtherInfluenceLayout target, View source) {
    this.target = target;

    View view;
    // The profile image is both a bound field and a click target, so one lookup serves both, and
    // castView checks its type.
    view = Utils.findRequiredView(source, R.id.iv_profile, "field 'ivProfile' and method 'onProfileClick'");
    target.ivProfile = Utils.castView(view, R.id.iv_profile, "field 'ivProfile'", ImageView.class);
    profileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onProfileClick(v);
      }
    });
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.ivPower = Utils.findRequiredViewAsType(source, R.id.iv_power, "field 'ivPower'", ImageView.class);
    target.tvRank = Utils.findRequiredViewAsType(source, R.id.tv_rank, "field 'tvRank'", TextView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tvUserName'", TextView.class);
    target.powerContainerRoot = Utils.findRequiredViewAsType(source, R.id.rl_power_container_root, "field 'powerContainerRoot'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_help, "method 'onHelpClick'");
    helpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHelpClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OtherInfluenceLayout target = this.target;
    // A second unbind throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivProfile = null;
    target.tvName = null;
    target.ivPower = null;
    target.tvRank = null;
    target.tvUserName = null;
    target.powerContainerRoot = null;

    profileView.setOnClickListener(null);
    profileView = null;
    helpView.setOnClickListener(null);
    helpView = null;
  }
}
