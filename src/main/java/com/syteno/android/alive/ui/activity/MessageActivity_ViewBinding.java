/*
 * Binds the message RecyclerView of a MessageActivity after the base activity binding has run, and
 * nulls it again on unbind.
 */
package com.syteno.android.alive.ui.activity;

import android.view.View;
import android.content.res.Resources;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Finder;

public class MessageActivity_ViewBinding<T extends MessageActivity>
    extends BaseActivity_ViewBinding {
  protected T target;

  public MessageActivity_ViewBinding(T target, View source) {
    // Form for a View source: uses Finder.VIEW with the view's own resources.
    this(target, Finder.VIEW, source, source.getResources());
  }

  public MessageActivity_ViewBinding(T target, Finder finder, Object source,
      Resources res) {
    super(target, (android.view.View) source);
    this.target = target;
    target.rvMessage = finder.findRequiredViewAsType(
        source, 2131689679, "field 'rvMessage'", RecyclerView.class);
  }

  @Override public void unbind() {
    T target = this.target;

    // The parent cleanup runs first, then rvMessage is cleared through the local copy of target.
    super.unbind();

    target.rvMessage = null;
  }
}
