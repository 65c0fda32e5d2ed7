/*
 * Binds HashTagViewHolder's root and text fields to views found by id in the source view,
 * requiring both of them. unbind nulls the fields and throws IllegalStateException if it is called
 * a second time.
 */
package com.syteno.android.alive.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syteno.android.alive.R;

public class HashTagAdapter$HashTagViewHolder_ViewBinding implements Unbinder {
  private HashTagAdapter.HashTagViewHolder target;

  @UiThread
  public HashTagAdapter$HashTagViewHolder_ViewBinding(HashTagAdapter.HashTagViewHolder target,
      View source) {
    this.target = target;

    target._vRoot = Utils.findRequiredView(source, R.id.item_hash_tag, "field '_vRoot'");
    target._tvHashTag = Utils.findRequiredViewAsType(source, R.id.item_hash_tag_text, "field '_tvHashTag'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HashTagAdapter.HashTagViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._vRoot = null;
    target._tvHashTag = null;
  }
}
