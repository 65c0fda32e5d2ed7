/*
 * Finds the root entry, message text, date/time text, profile image and article thumbnail in an
 * influence-violation row and stores them on an InfluenceViolationViewHolder; unbind sets them
 * back to null. The ids and fields are the same as in the influence-article binding.
 */
package com.syteno.android.alive.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syteno.android.alive.R;

public class MyMessageAdapter$InfluenceViolationViewHolder_ViewBinding implements Unbinder {
  private MyMessageAdapter.InfluenceViolationViewHolder target;

  @UiThread
  public MyMessageAdapter$InfluenceViolationViewHolder_ViewBinding(
      MyMessageAdapter.InfluenceViolationViewHolder target, View source) {
    this.target = target;

    // Lookups run against source in this order. If an id is absent there, construction stops with
    // an exception and the fields already assigned stay set, leaving the holder partly bound.
    target._vRoot = Utils.findRequiredView(source, R.id.message_article_entry, "field '_vRoot'");
    target._tvMessage = Utils.findRequiredViewAsType(source, R.id.message_article_entry_text, "field '_tvMessage'", TextView.class);
    target._tvDatetime = Utils.findRequiredViewAsType(source, R.id.message_article_entry_datetime_text, "field '_tvDatetime'", TextView.class);
    target._ivProfileImage = Utils.findRequiredViewAsType(source, R.id.message_article_entry_profile_image, "field '_ivProfileImage'", ImageView.class);
    target._ivArticleThumbnail = Utils.findRequiredViewAsType(source, R.id.message_article_entry_article_image, "field '_ivArticleThumbnail'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyMessageAdapter.InfluenceViolationViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The null check above means unbind can succeed only once per binding.
    this.target = null;

    target._vRoot = null;
    target._tvMessage = null;
    target._tvDatetime = null;
    target._ivProfileImage = null;
    target._ivArticleThumbnail = null;
  }
}
