/*
 * Binds the video-message view holder of MyMessageAdapter to views found by message_article_entry
 * ids: the root entry view plus text, datetime, profile, badge and thumbnail views. Each lookup is
 * required, and all but the root are cast to TextView or ImageView. unbind detaches from the
 * holder and clears each of those six fields, and a second call throws.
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

public class MyMessageAdapter$VideoMessageViewHolder_ViewBinding implements Unbinder {
  private MyMessageAdapter.VideoMessageViewHolder target;

  @UiThread
  public MyMessageAdapter$VideoMessageViewHolder_ViewBinding(MyMessageAdapter.VideoMessageViewHolder target,
      View source) {
    this.target = target;

    target._vRoot = Utils.findRequiredView(source, R.id.message_article_entry, "field '_vRoot'");
    target._tvMessage = Utils.findRequiredViewAsType(source, R.id.message_article_entry_text, "field '_tvMessage'", TextView.class);
    target._tvDatetime = Utils.findRequiredViewAsType(source, R.id.message_article_entry_datetime_text, "field '_tvDatetime'", TextView.class);
    target._ivProfileImage = Utils.findRequiredViewAsType(source, R.id.message_article_entry_profile_image, "field '_ivProfileImage'", ImageView.class);
    target._ivProfileBadgeImage = Utils.findRequiredViewAsType(source, R.id.message_article_entry_profile_badge_image, "field '_ivProfileBadgeImage'", ImageView.class);
    // The thumbnail is looked up by the article_image id, matching the article-entry ids used for
    // every lookup in this binding.
    target._ivArticleThumbnail = Utils.findRequiredViewAsType(source, R.id.message_article_entry_article_image, "field '_ivArticleThumbnail'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyMessageAdapter.VideoMessageViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first keeps unbind from running twice on the same holder.
    this.target = null;

    target._vRoot = null;
    target._tvMessage = null;
    target._tvDatetime = null;
    target._ivProfileImage = null;
    target._ivProfileBadgeImage = null;
    target._ivArticleThumbnail = null;
  }
}
