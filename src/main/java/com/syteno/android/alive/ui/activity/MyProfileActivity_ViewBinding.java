/*
 * Binds MyProfileActivity's reminder view and resolves its profile title string from resources,
 * after the parent binding has set up the inherited fields. Unbinding clears the view reference
 * but not the string, then defers to the parent.
 */
package com.syteno.android.alive.ui.activity;

import android.content.Context;
import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.syteno.android.alive.R;

public class MyProfileActivity_ViewBinding extends NewBaseArticleActivity_ViewBinding {
  private MyProfileActivity target;

  @UiThread
  public MyProfileActivity_ViewBinding(MyProfileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyProfileActivity_ViewBinding(MyProfileActivity target, View source) {
    super(target, source);

    this.target = target;

    // Fails with a message naming viewRemind if the layout has no view_remind.
    target.viewRemind = Utils.findRequiredView(source, R.id.view_remind, "field 'viewRemind'");
    Context context = source.getContext();
    target.mTitleProfile = context.getResources().getString(R.string.profile);
  }

  @Override
  public void unbind() {
    MyProfileActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewRemind = null;

    super.unbind();
  }
}
