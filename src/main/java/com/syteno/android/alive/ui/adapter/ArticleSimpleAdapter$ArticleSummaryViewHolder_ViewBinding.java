/*
 * Butter Knife binding that, when constructed, looks up the summary holder's thumbnail image and
 * divider in the item view and stores them in the holder's fields. unbind clears both fields and
 * can be called only once.
 */
package com.syteno.android.alive.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syteno.android.alive.R;

public class ArticleSimpleAdapter$ArticleSummaryViewHolder_ViewBinding implements Unbinder {
  private ArticleSimpleAdapter.ArticleSummaryViewHolder target;

  @UiThread
  public ArticleSimpleAdapter$ArticleSummaryViewHolder_ViewBinding(
      ArticleSimpleAdapter.ArticleSummaryViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if the id is missing or the view is not an
    // ImageView.
    target._ivArticleThumbnail = Utils.findRequiredViewAsType(source, R.id.article_summary_thumbnail_image, "field '_ivArticleThumbnail'", ImageView.class);
    target._vDivider = Utils.findRequiredView(source, R.id.article_summary_divider, "field '_vDivider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ArticleSimpleAdapter.ArticleSummaryViewHolder target = this.target;
    // A second unbind throws, because target is set to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._ivArticleThumbnail = null;
    target._vDivider = null;
  }
}
