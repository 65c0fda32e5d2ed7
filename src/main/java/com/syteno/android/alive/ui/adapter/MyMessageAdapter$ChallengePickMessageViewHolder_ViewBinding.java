/*
 * Binds a challenge-pick message row to its ChallengePickMessageViewHolder by looking up seven
 * required views by id in the constructor, and releases them in unbind. The ids and fields match
 * those of the article message binding, hat image included, but no dimension is read here.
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

public class MyMessageAdapter$ChallengePickMessageViewHolder_ViewBinding implements Unbinder {
  private MyMessageAdapter.ChallengePickMessageViewHolder target;

  @UiThread
  public MyMessageAdapter$ChallengePickMessageViewHolder_ViewBinding(
      MyMessageAdapter.ChallengePickMessageViewHolder target, View source) {
    this.target = target;

    target._vRoot = Utils.findRequiredView(source, R.id.message_article_entry, "field '_vRoot'");
    target._tvMessage = Utils.findRequiredViewAsType(source, R.id.message_article_entry_text, "field '_tvMessage'", TextView.class);
    target._tvDatetime = Utils.findRequiredViewAsType(source, R.id.message_article_entry_datetime_text, "field '_tvDatetime'", TextView.class);
    target._ivProfileImage = Utils.findRequiredViewAsType(source, R.id.message_article_entry_profile_image, "field '_ivProfileImage'", ImageView.class);
    // The badge comes from the profile_power_image id, unlike the two challenge-video bindings,
    // which use profile_badge_image.
    target._ivProfileBadgeImage = Utils.findRequiredViewAsType(source, R.id.message_article_entry_profile_power_image, "field '_ivProfileBadgeImage'", ImageView.class);
    target._ivArticleThumbnail = Utils.findRequiredViewAsType(source, R.id.message_article_entry_article_image, "field '_ivArticleThumbnail'", ImageView.class);
    target.ivHat = Utils.findRequiredViewAsType(source, R.id.iv_hat, "field 'ivHat'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyMessageAdapter.ChallengePickMessageViewHolder target = this.target;
    // Throws if unbind has already run on this binding, since target is set to null on the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._vRoot = null;
    target._tvMessage = null;
    target._tvDatetime = null;
    target._ivProfileImage = null;
    target._ivProfileBadgeImage = null;
    target._ivArticleThumbnail = null;
    target.ivHat = null;
  }
}
