/*
 * Click callbacks for a summary header, each given the header view and a user or article id.
 */
package com.syteno.android.alive.ui.adapter;

import android.view.View;

public interface OnSummaryItemClickListener {
    void onSummaryProfileClick(View vHeaderView, String userId);
    void onSummaryThumbnailClick(View vHeaderView, String articleId);
    void onSummaryFollowClick(View vHeaderView, String userId, boolean isFollow);
}
