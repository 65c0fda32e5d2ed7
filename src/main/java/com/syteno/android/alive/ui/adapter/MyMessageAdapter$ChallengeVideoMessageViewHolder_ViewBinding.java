/*
 * Attaches the six views of a challenge-video message row to a ChallengeVideoMessageViewHolder and
 * detaches them in unbind. Each lookup is required, so construction throws if the row layout lacks
 * any of these ids or holds a view of another type.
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

public class MyMessageAdapter$ChallengeVideoMessageViewHolder_ViewBinding implements Unbinder {
  private MyMessageAdapter.ChallengeVideoMessageViewHolder target;

  @UiThread
  public MyMessageAdapter$ChallengeVideoMessageViewHolder_ViewBinding(
      MyMessageAdapter.ChallengeVideoMessageViewHolder target, View source) {
    this.target = target;

    target._vRoot = Utils.findRequiredView(source, R.id.message_article_entry, "field '_vRoot'");
    target._tvMessage = Utils.findRequiredViewAsType(source, R.id.message_article_entry_text, "field '_tvMessage'", TextView.class);
    target._tvDatetime = Utils.findRequiredViewAsType(source, R.id.message_article_entry_datetime_text, "field '_tvDatetime'", TextView.class);
    target._ivProfileImage = Utils.findRequiredViewAsType(source, R.id.message_article_entry_profile_image, "field '_ivProfileImage'", ImageView.class);
    // The badge is looked up under profile_badge_image here, so the row layout must carry that id
    // rather than profile_power_image.
    target._ivProfileBadgeImage = Utils.findRequiredViewAsType(source, R.id.message_article_entry_profile_badge_image, "field '_ivProfileBadgeImage'", ImageView.class);
    target._ivArticleThumbnail = Utils.findRequiredViewAsType(source, R.id.message_article_entry_article_image, "field '_ivArticleThumbnail'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyMessageAdapter.ChallengeVideoMessageViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled before the fields, so a repeated unbind is caught by the null check instead
    // of passing silently.
    this.target = null;

    target._vRoot = null;
    target._tvMessage = null;
    target._tvDatetime = null;
    target._ivProfileImage = null;
    target._ivProfileBadgeImage = null;
    target._ivArticleThumbnail = null;
  }
}
