/*
 * Extends the drawer binding: the parent constructor binds the drawer fields first, then the
 * explorer list and the donut progress view are bound. Unbind reverses this, running the parent
 * cleanup before nulling its own two fields.
 */
package com.syteno.android.alive.ui.activity;

import android.view.View;
import android.content.res.Resources;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Finder;

import com.github.lzyzsd.circleprogress.DonutProgress;

public class ExplorerActivity_ViewBinding<T extends ExplorerActivity>
    extends BaseDrawerActivity_ViewBinding<T> {

  public ExplorerActivity_ViewBinding(T target, View source) {
    // Form for a View source: uses Finder.VIEW and the view's own resources.
    this(target, Finder.VIEW, source, source.getResources());
  }

  public ExplorerActivity_ViewBinding(T target, Finder finder, Object source,
      Resources res) {
    super(target, finder, source, res);
    target.rvExplorer = finder.findRequiredViewAsType(
        source, 2131689672, "field 'rvExplorer'", RecyclerView.class);
    target.dpProgress = finder.findRequiredViewAsType(
        source, 2131690094, "field 'dpProgress'", DonutProgress.class);
  }

  @Override public void unbind() {
    T target = this.target;

    super.unbind();

    target.rvExplorer = null;
    target.dpProgress = null;
  }
}
