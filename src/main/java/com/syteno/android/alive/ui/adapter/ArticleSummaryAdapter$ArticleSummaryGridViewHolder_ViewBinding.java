/*
 * Connects the grid holder's seven view fields to the matching child views of an article grid
 * item, and later releases them. The constructor finds each child in the source view by id and
 * stores it on the target holder. unbind() clears those fields and the stored target, so each
 * binding can be undone only once.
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

public class ArticleSummaryAdapter$ArticleSummaryGridViewHolder_ViewBinding implements Unbinder {
    /**
     * The holder whose fields were filled. It is null after unbind(), which is how a second
     * unbind() is detected.
     */
    private ArticleSummaryAdapter.ArticleSummaryGridViewHolder target;

    @UiThread
    public ArticleSummaryAdapter$ArticleSummaryGridViewHolder_ViewBinding(ArticleSummaryAdapter.ArticleSummaryGridViewHolder target, View source) {
        this.target = target;

        // Each required lookup throws, naming the field, if the id is missing from the source
        // layout or the view has the wrong class. A layout change therefore fails here instead of
        // causing a null later.
        target._ivArticleThumbnail = Utils.findRequiredViewAsType(source, R.id.article_grid_entry_thumbnail_image, "field '_ivArticleThumbnail'", ImageView.class);
        target._ivIsPrivate = Utils.findRequiredViewAsType(source, R.id.article_grid_entry_is_private_image, "field '_ivIsPrivate'", ImageView.class);
        target._ivChallenge = Utils.findRequiredViewAsType(source, R.id.iv_challenge, "field '_ivChallenge'", ImageView.class);
        // The count container is only shown or hidden, so it is looked up as a plain View with no
        // type check.
        target._vCountContainer = Utils.findRequiredView(source, R.id.article_grid_entry_count_container, "field '_vCountContainer'");
        target._tvLikeCount = Utils.findRequiredViewAsType(source, R.id.article_grid_entry_like_count_text, "field '_tvLikeCount'", TextView.class);
        target._tvCommentCount = Utils.findRequiredViewAsType(source, R.id.article_grid_entry_comment_count_text, "field '_tvCommentCount'", TextView.class);
        target._tvViewCount = Utils.findRequiredViewAsType(source, R.id.article_grid_entry_view_text, "field '_tvViewCount'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ArticleSummaryAdapter.ArticleSummaryGridViewHolder target = this.target;
        // A second call finds the target already null and throws instead of silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every field drops the holder's references to the item's views.
        target._ivArticleThumbnail = null;
        target._ivIsPrivate = null;
        target._ivChallenge = null;
        target._vCountContainer = null;
        target._tvLikeCount = null;
        target._tvCommentCount = null;
        target._tvViewCount = null;
    }
}
