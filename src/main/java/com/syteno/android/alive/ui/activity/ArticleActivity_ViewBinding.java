/*
 * Binds ArticleActivity's list and hint views by id after the superclass binding, and clears them
 * again on unbind.
 */
package com.syteno.android.alive.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.syteno.android.alive.R;

public class ArticleActivity_ViewBinding extends NewBaseArticleActivity_ViewBinding {
  private ArticleActivity target4;

  @UiThread
  public ArticleActivity_ViewBinding(ArticleActivity target4) {
    // Binds against the window's decor view, so the content view must already be set.
    this(target4, target4.getWindow().getDecorView());
  }

  @Override
  public void unbind() {
    ArticleActivity target4 = this.target4;
    // A second unbind throws, because the target is cleared on the first call.
    if (target4 == null) {
      throw new IllegalStateException("Bindings already cleared.");
    } else {
      this.target4 = null;
      target4.rvArticleList = null;
      target4.tvHint = null;
      super.unbind();
    }
  }

  @UiThread
  public ArticleActivity_ViewBinding(ArticleActivity target4, View source) {
    super(target4, source);
    this.target4 = target4;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has a
    // different type.
    target4.rvArticleList = Utils.findRequiredViewAsType(source, R.id.single_article_entry_article_list, "field 'rvArticleList'", RecyclerView.class);
    target4.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
  }
}
