/*
 * Assigns the drawer layout and navigation view of a BaseDrawerActivity from the source and clears
 * them on unbind, on top of whatever BaseActivity_ViewBinding binds.
 */
package com.syteno.android.alive.ui.activity;

import android.content.res.Resources;
import com.google.android.material.navigation.NavigationView;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.internal.Finder;

public class BaseDrawerActivity_ViewBinding<T extends BaseDrawerActivity>
    extends BaseActivity_ViewBinding {
  protected T target;

  public BaseDrawerActivity_ViewBinding(T target, Finder finder, Object source,
      Resources res) {
    // The parent binding receives the source cast to a View first; findRequiredViewAsType then
    // looks up each id and fails if the view is absent or of another type.
    super(target, (android.view.View) source);
    this.target = target;
    target.dlDrawerLayout = finder.findRequiredViewAsType(
        source, 2131689669, "field 'dlDrawerLayout'", DrawerLayout.class);
    target.nvDrawerNavigation = finder.findRequiredViewAsType(
        source, 2131689670, "field 'nvDrawerNavigation'", NavigationView.class);
  }

  @Override public void unbind() {
    // Target is read into a local before super.unbind so the two drawer fields can still be nulled
    // after the parent's cleanup.
    T target = this.target;

    super.unbind();

    target.dlDrawerLayout = null;
    target.nvDrawerNavigation = null;
  }
}
