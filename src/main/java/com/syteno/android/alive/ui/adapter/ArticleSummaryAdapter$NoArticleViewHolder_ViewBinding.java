/*
 * Fills the empty-state holder's message and arrow fields from the item view by id. unbind()
 * clears both fields again and throws if it is called a second time.
 */
package com.syteno.android.alive.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syteno.android.alive.R;

public class ArticleSummaryAdapter$NoArticleViewHolder_ViewBinding implements Unbinder {
    private ArticleSummaryAdapter.NoArticleViewHolder target;

    @UiThread
    public ArticleSummaryAdapter$NoArticleViewHolder_ViewBinding(ArticleSummaryAdapter.NoArticleViewHolder target, View source) {
        this.target = target;

        target._tvNoArticleMessage = Utils.findRequiredViewAsType(source, R.id.item_no_article_message_text, "field '_tvNoArticleMessage'", TextView.class);
        // The arrow is only toggled for visibility, so it is looked up as a plain View with no
        // type check.
        target._tvNoArticleArrow = Utils.findRequiredView(source, R.id.item_no_article_arrow_text, "field '_tvNoArticleArrow'");
    }

    @Override
    @CallSuper
    public void unbind() {
        ArticleSummaryAdapter.NoArticleViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target._tvNoArticleMessage = null;
        target._tvNoArticleArrow = null;
    }
}
