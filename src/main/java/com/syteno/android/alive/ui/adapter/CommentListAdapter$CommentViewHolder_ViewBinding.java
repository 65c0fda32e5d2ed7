/*
 * Connects a CommentListAdapter.CommentViewHolder to a compact comment row. The constructor finds
 * the root view and the content TextView inside source by id, failing if either is missing or if
 * the content view is not a TextView, and stores both on the holder. unbind nulls both fields and
 * drops the target; calling it twice throws IllegalStateException.
 */
package com.syteno.android.alive.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syteno.android.alive.R;

public class CommentListAdapter$CommentViewHolder_ViewBinding implements Unbinder {
  private CommentListAdapter.CommentViewHolder target;

  @UiThread
  public CommentListAdapter$CommentViewHolder_ViewBinding(CommentListAdapter.CommentViewHolder target,
      View source) {
    this.target = target;

    target._vRoot = Utils.findRequiredView(source, R.id.comment_small_item_entry_root, "field '_vRoot'");
    target._tvContent = Utils.findRequiredViewAsType(source, R.id.comment_small_item_entry_content_text, "field '_tvContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentListAdapter.CommentViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._vRoot = null;
    target._tvContent = null;
  }
}
