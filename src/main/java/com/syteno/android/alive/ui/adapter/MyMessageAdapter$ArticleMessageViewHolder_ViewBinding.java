/*
 * Connects an ArticleMessageViewHolder to the views of its row. The constructor looks up seven
 * views by id, each required and each cast to its declared type, and also reads one pixel size
 * from resources. unbind later clears the seven view fields but leaves the pixel size, since it is
 * a plain int and holds no view.
 */
package com.syteno.android.alive.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syteno.android.alive.R;

public class MyMessageAdapter$ArticleMessageViewHolder_ViewBinding implements Unbinder {
  private MyMessageAdapter.ArticleMessageViewHolder target;

  @UiThread
  public MyMessageAdapter$ArticleMessageViewHolder_ViewBinding(
      MyMessageAdapter.ArticleMessageViewHolder target, View source) {
    this.target = target;

    // _vRoot is kept as a plain View, so no type check is done for the root entry.
    target._vRoot = Utils.findRequiredView(source, R.id.message_article_entry, "field '_vRoot'");
    target._tvMessage = Utils.findRequiredViewAsType(source, R.id.message_article_entry_text, "field '_tvMessage'", TextView.class);
    target._tvDatetime = Utils.findRequiredViewAsType(source, R.id.message_article_entry_datetime_text, "field '_tvDatetime'", TextView.class);
    target._ivProfileImage = Utils.findRequiredViewAsType(source, R.id.message_article_entry_profile_image, "field '_ivProfileImage'", ImageView.class);
    target._ivProfileBadgeImage = Utils.findRequiredViewAsType(source, R.id.message_article_entry_profile_power_image, "field '_ivProfileBadgeImage'", ImageView.class);
    target._ivArticleThumbnail = Utils.findRequiredViewAsType(source, R.id.message_article_entry_article_image, "field '_ivArticleThumbnail'", ImageView.class);
    target.ivHat = Utils.findRequiredViewAsType(source, R.id.iv_hat, "field 'ivHat'", ImageView.class);

    // The dimension is read through the row view's own context, so it resolves for that context's
    // configuration, such as screen density.
    Context context = source.getContext();
    Resources res = context.getResources();
    target._dimenProfileSize = res.getDimensionPixelSize(R.dimen.notification_profile_size);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyMessageAdapter.ArticleMessageViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means a second unbind call hits the check above and
    // throws.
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
