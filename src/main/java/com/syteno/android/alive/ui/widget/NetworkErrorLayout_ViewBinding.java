/*
 * Wires a click handler on the layout's tab view to NetworkErrorLayout.onTabClick and removes it
 * on unbind. The one-argument constructor searches the target itself for that view.
 */
package com.syteno.android.alive.ui.widget;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syteno.android.alive.R;

public class NetworkErrorLayout_ViewBinding implements Unbinder {
  private NetworkErrorLayout target;

  private View tabView;

  @UiThread
  public NetworkErrorLayout_ViewBinding(NetworkErrorLayout target) {
    this(target, target);
  }

  @UiThread
  public NetworkErrorLayout_ViewBinding(final NetworkErrorLayout target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_tab, "method 'onTabClick'");
    tabView = view;
    // The debouncing listener filters rapid repeat clicks before calling the target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws, because target is already null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    tabView.setOnClickListener(null);
    tabView = null;
  }
}
