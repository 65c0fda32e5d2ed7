/*
 * Binds NewBaseArticleActivity's circular DonutProgress view from its layout, on top of the base
 * activity bindings, and releases it on unbind. MyProfileActivity_ViewBinding extends this class
 * and calls this constructor first.
 */
package com.syteno.android.alive.ui.activity;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.syteno.android.alive.R;
import com.github.lzyzsd.circleprogress.DonutProgress;

public class NewBaseArticleActivity_ViewBinding extends BaseActivity_ViewBinding {
  private NewBaseArticleActivity target;

  @UiThread
  public NewBaseArticleActivity_ViewBinding(NewBaseArticleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewBaseArticleActivity_ViewBinding(NewBaseArticleActivity target, View source) {
    super(target, source);

    this.target = target;

    // Fails if circle_progress_view is absent or is not a DonutProgress.
    target.dpProgress = Utils.findRequiredViewAsType(source, R.id.circle_progress_view, "field 'dpProgress'", DonutProgress.class);
  }

  @Override
  public void unbind() {
    NewBaseArticleActivity target = this.target;
    // Throws on a second unbind, since the first one nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dpProgress = null;

    super.unbind();
  }
}
