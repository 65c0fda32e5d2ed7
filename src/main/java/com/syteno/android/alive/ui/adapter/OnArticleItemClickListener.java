/*
 * Callbacks an article list item fires when parts of it are tapped. Most receive the tapped view
 * plus an article or user id, while the like, Instagram and Facebook callbacks get the whole
 * Article. onInstagramClick and onFacebookClick default to doing nothing, so implementers override
 * them only when needed.
 */
package com.syteno.android.alive.ui.adapter;

import android.view.View;

import com.syteno.android.alive.model.Article;

public interface OnArticleItemClickListener {
    void onLikeClick(Article article);

    void onLikeCountClick(View view, String articleId);

    void onCommentClick(View view, String articleId);

    void onProfileClick(View view, String userId);

    void onFollowClick(View view, String userId, boolean isFollowing);

    void onThumbnailClick(View view, String articleId);

    void onVideoClick(View view, String articleId, int position);

    void onShareClick(View view, String articleId);

    void onDownloadClick(View view, String articleId);

    void onMoreClick(View view, String articleId);

    default void onInstagramClick(Article article) {}

    default void onFacebookClick(Article article) {}
}
