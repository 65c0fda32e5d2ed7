/*
 * Binds LikedUserActivity's liked-user RecyclerView from its layout, searching the window's decor
 * view when no root is given. On unbind it clears that field before the parent binding releases
 * its own.
 */
package com.syteno.android.alive.ui.activity;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.syteno.android.alive.R;

public class LikedUserActivity_ViewBinding extends BaseActivity_ViewBinding {
  private LikedUserActivity target;

  @UiThread
  public LikedUserActivity_ViewBinding(LikedUserActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LikedUserActivity_ViewBinding(LikedUserActivity target, View source) {
    super(target, source);

    this.target = target;

    target.rvLikedUser = Utils.findRequiredViewAsType(source, R.id.liked_user_entry_user_list, "field 'rvLikedUser'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    LikedUserActivity target = this.target;
    // Unbinding twice throws because the first call already nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvLikedUser = null;

    super.unbind();
  }
}
