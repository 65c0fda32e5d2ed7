/*
 * Connects a CommentAdapter.CommentViewHolder to the views of one comment row. The constructor
 * finds the root, profile image, badge image, nickname, content and time views inside source by id
 * and stores them in the holder's fields. Each lookup fails if the view is missing or has the
 * wrong type. unbind nulls those six fields and drops the target; a second call throws
 * IllegalStateException.
 */
package com.syteno.android.alive.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syteno.android.alive.R;

public class CommentAdapter$CommentViewHolder_ViewBinding implements Unbinder {
  private CommentAdapter.CommentViewHolder target;

  @UiThread
  public CommentAdapter$CommentViewHolder_ViewBinding(CommentAdapter.CommentViewHolder target,
      View source) {
    this.target = target;

    // The root is looked up as a plain View with no type check, because only its click listener is
    // used.
    target._vRoot = Utils.findRequiredView(source, R.id.comment_item_entry_root, "field '_vRoot'");
    target._ivProfileImage = Utils.findRequiredViewAsType(source, R.id.comment_item_entry_profile_image, "field '_ivProfileImage'", ImageView.class);
    target._ivProfileBadgeImage = Utils.findRequiredViewAsType(source, R.id.comment_item_entry_profile_badge_image, "field '_ivProfileBadgeImage'", ImageView.class);
    target._tvProfileNickname = Utils.findRequiredViewAsType(source, R.id.comment_item_entry_profile_nickname_text, "field '_tvProfileNickname'", TextView.class);
    target._tvContent = Utils.findRequiredViewAsType(source, R.id.comment_item_entry_content_text, "field '_tvContent'", TextView.class);
    target._tvTime = Utils.findRequiredViewAsType(source, R.id.comment_item_entry_time, "field '_tvTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentAdapter.CommentViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._vRoot = null;
    target._ivProfileImage = null;
    target._ivProfileBadgeImage = null;
    target._tvProfileNickname = null;
    target._tvContent = null;
    target._tvTime = null;
  }
}
