/*
 * Connects the two ProfileContextMenu entries to their click handlers. The constructor finds each
 * entry by id, keeps a reference to it and installs a debouncing listener that calls
 * onFollowerClick or onFollowingClick. No fields of the menu are written. Unbind only detaches the
 * two listeners and drops the references, and it throws if called twice.
 */
package com.syteno.android.alive.ui.widget;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syteno.android.alive.R;

public class ProfileContextMenu_ViewBinding implements Unbinder {
  private ProfileContextMenu target;

  private View followerView;

  private View followingView;

  @UiThread
  public ProfileContextMenu_ViewBinding(ProfileContextMenu target) {
    // The menu is its own lookup root because its entries were inflated into it.
    this(target, target);
  }

  @UiThread
  public ProfileContextMenu_ViewBinding(final ProfileContextMenu target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.profile_context_menu_entry_follower, "method 'onFollowerClick'");
    followerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFollowerClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.profile_context_menu_entry_following, "method 'onFollowingClick'");
    followingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFollowingClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileContextMenu target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    followerView.setOnClickListener(null);
    followerView = null;
    followingView.setOnClickListener(null);
    followingView = null;
  }
}
