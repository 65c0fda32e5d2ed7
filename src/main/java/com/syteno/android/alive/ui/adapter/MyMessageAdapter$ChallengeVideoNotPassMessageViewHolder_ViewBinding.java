/*
 * Looks up the six views of a challenge-video not-pass message row and stores them on a
 * ChallengeVideoNotPassMessageViewHolder, then nulls those fields on unbind. Its ids and fields
 * match the challenge-video message binding, with no hat image and no resource reads.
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

public class MyMessageAdapter$ChallengeVideoNotPassMessageViewHolder_ViewBinding implements Unbinder {
  private MyMessageAdapter.ChallengeVideoNotPassMessageViewHolder target;

  @UiThread
  public MyMessageAdapter$ChallengeVideoNotPassMessageViewHolder_ViewBinding(
      MyMessageAdapter.ChallengeVideoNotPassMessageViewHolder target, View source) {
    this.target = target;

    // The root entry is stored as a plain View with no type check; the other views are cast by
    // findRequiredViewAsType.
    target._vRoot = Utils.findRequiredView(source, R.id.message_article_entry, "field '_vRoot'");
    target._tvMessage = Utils.findRequiredViewAsType(source, R.id.message_article_entry_text, "field '_tvMessage'", TextView.class);
    target._tvDatetime = Utils.findRequiredViewAsType(source, R.id.message_article_entry_datetime_text, "field '_tvDatetime'", TextView.class);
    target._ivProfileImage = Utils.findRequiredViewAsType(source, R.id.message_article_entry_profile_image, "field '_ivProfileImage'", ImageView.class);
    target._ivProfileBadgeImage = Utils.findRequiredViewAsType(source, R.id.message_article_entry_profile_badge_image, "field '_ivProfileBadgeImage'", ImageView.class);
    target._ivArticleThumbnail = Utils.findRequiredViewAsType(source, R.id.message_article_entry_article_image, "field '_ivArticleThumbnail'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyMessageAdapter.ChallengeVideoNotPassMessageViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // After this line the binding holds no holder, so the holder and its views can no longer be
    // reached through it.
    this.target = null;

    target._vRoot = null;
    target._tvMessage = null;
    target._tvDatetime = null;
    target._ivProfileImage = null;
    target._ivProfileBadgeImage = null;
    target._ivArticleThumbnail = null;
  }
}
