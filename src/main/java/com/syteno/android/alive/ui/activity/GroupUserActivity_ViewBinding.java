/*
 * Fills GroupUserActivity's bound fields from its layout: the user list RecyclerView and the
 * double-margin dimension in pixels. On unbind it drops the view reference again. The one-argument
 * constructor uses the window's decor view as the search root.
 */
package com.syteno.android.alive.ui.activity;

import android.content.Context;
import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.syteno.android.alive.R;

public class GroupUserActivity_ViewBinding extends BaseActivity_ViewBinding {
  private GroupUserActivity target;

  @UiThread
  public GroupUserActivity_ViewBinding(GroupUserActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupUserActivity_ViewBinding(GroupUserActivity target, View source) {
    super(target, source);

    this.target = target;

    // Fails with an error naming rvGroupUser if the layout lacks group_user_entry or that view is
    // not a RecyclerView.
    target.rvGroupUser = Utils.findRequiredViewAsType(source, R.id.group_user_entry, "field 'rvGroupUser'", RecyclerView.class);
    Context context = source.getContext();
    target.mItemPaddingSize = context.getResources().getDimensionPixelSize(R.dimen.default_double_margin);
  }

  @Override
  public void unbind() {
    GroupUserActivity target = this.target;
    // A second unbind throws. Only the view field is cleared; the pixel size stays.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvGroupUser = null;

    super.unbind();
  }
}
