/*
 * Callbacks a host implements to react to clicks on an article's controls. Most pass the clicked
 * View plus either the whole Article or just its id, and the like callback hands over a
 * LikeListener in place of a View.
 */
package com.syteno.android.alive.ui.adapter;

import android.view.View;

import com.syteno.android.alive.model.Article;

public interface OnArticleClickListener {

    void onLikeClick(Article article, LikeListener listener);

    void onLikeCountClick(View v, String articleId);

    void onDownloadClick(View v, Article article);

    void onShareClick(View v, Article article);

    void onShareClick(View v, Article article, boolean isShowInsShareView);

    void onShareInsClick(View v, Article article);

    void onCommentClick(View v, String articleId, int commentCount, String videoAspectRatio);

    void onThumbnailClick(View v, String articleId);

    void onFollowClick(View v, String userId, boolean isFollow);

    void onProfileClick(View v, String userId);

    void onMoreClick(View v, Article article);
}
