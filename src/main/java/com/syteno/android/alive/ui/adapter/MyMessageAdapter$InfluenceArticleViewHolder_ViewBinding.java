/*
 * Binds the root entry, message text, date/time text, profile image and article thumbnail of an
 * influence-article row to an InfluenceArticleViewHolder, and nulls them on unbind. Unlike the
 * article message binding, it looks up no badge or hat image and reads no dimension.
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

public class MyMessageAdapter$InfluenceArticleViewHolder_ViewBinding implements Unbinder {
  private MyMessageAdapter.InfluenceArticleViewHolder target;

  @UiThread
  public MyMessageAdapter$InfluenceArticleViewHolder_ViewBinding(
      MyMessageAdapter.InfluenceArticleViewHolder target, View source) {
    this.target = target;

    target._vRoot = Utils.findRequiredView(source, R.id.message_article_entry, "field '_vRoot'");
    target._tvMessage = Utils.findRequiredViewAsType(source, R.id.message_article_entry_text, "field '_tvMessage'", TextView.class);
    target._tvDatetime = Utils.findRequiredViewAsType(source, R.id.message_article_entry_datetime_text, "field '_tvDatetime'", TextView.class);
    // The profile image and thumbnail are cast to ImageView, so construction throws if the layout
    // uses another view class for either id.
    target._ivProfileImage = Utils.findRequiredViewAsType(source, R.id.message_article_entry_profile_image, "field '_ivProfileImage'", ImageView.class);
    target._ivArticleThumbnail = Utils.findRequiredViewAsType(source, R.id.message_article_entry_article_image, "field '_ivArticleThumbnail'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyMessageAdapter.InfluenceArticleViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Only one unbind per binding is allowed; a second call throws above.
    this.target = null;

    target._vRoot = null;
    target._tvMessage = null;
    target._tvDatetime = null;
    target._ivProfileImage = null;
    target._ivArticleThumbnail = null;
  }
}
