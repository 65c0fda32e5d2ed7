/*
 * Looks up each view an ObjectGroupViewHolder needs in its item layout by resource id, stores it
 * in the matching holder field, and sets the holder's icon margin in pixels. The constructor fills
 * every field at once, so the holder is ready as soon as this binding exists. unbind releases the
 * view references and may run only once; a second call throws IllegalStateException. The int
 * margin is left as it is, since only object references are cleared.
 */
package com.syteno.android.alive.studio.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syteno.android.alive.R;

public class ObjectGroupAdapter$ObjectGroupViewHolder_ViewBinding implements Unbinder {
  private ObjectGroupAdapter.ObjectGroupViewHolder target;

  @UiThread
  public ObjectGroupAdapter$ObjectGroupViewHolder_ViewBinding(
      ObjectGroupAdapter.ObjectGroupViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws with the quoted field description when the id is absent from
    // the layout or the view has another class, so a layout change shows up when the holder is
    // created.
    target._flGroupBg = Utils.findRequiredViewAsType(source, R.id.item_object_group_icon_background, "field '_flGroupBg'", FrameLayout.class);
    target._ivGroupIcon = Utils.findRequiredViewAsType(source, R.id.item_object_group_icon_image, "field '_ivGroupIcon'", ImageView.class);
    target._flTitleBg = Utils.findRequiredViewAsType(source, R.id.item_object_group_title_background, "field '_flTitleBg'", FrameLayout.class);
    target._tvGroupName = Utils.findRequiredViewAsType(source, R.id.item_object_group_title_text, "field '_tvGroupName'", TextView.class);
    // The lock overlays and the background are held as plain View fields, so no type check is
    // needed.
    target._vObjectLockedForReview = Utils.findRequiredView(source, R.id.item_object_group_locked_for_review_background, "field '_vObjectLockedForReview'");
    target._vObjectLockedForInvites = Utils.findRequiredView(source, R.id.item_object_group_locked_for_invites_background, "field '_vObjectLockedForInvites'");
    target._vBackground = Utils.findRequiredView(source, R.id.item_object_group_background, "field '_vBackground'");
    target.ivNew = Utils.findRequiredViewAsType(source, R.id.iv_new, "field 'ivNew'", ImageView.class);

    Context context = source.getContext();
    // getDimensionPixelSize rounds the dimension to whole pixels for the current display density.
    target._iconMargin = context.getResources().getDimensionPixelSize(R.dimen.default_double_margin);
  }

  @Override
  @CallSuper
  public void unbind() {
    ObjectGroupAdapter.ObjectGroupViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields are nulled, so a repeated unbind fails at the guard
    // above.
    this.target = null;

    target._flGroupBg = null;
    target._ivGroupIcon = null;
    target._flTitleBg = null;
    target._tvGroupName = null;
    target._vObjectLockedForReview = null;
    target._vObjectLockedForInvites = null;
    target._vBackground = null;
    target.ivNew = null;
  }
}
