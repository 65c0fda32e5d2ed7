package com.syteno.android.alive.ui.adapter;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.syteno.android.alive.PrefHelper;
import com.syteno.android.alive.model.Article;
import com.syteno.android.alive.statistics.video.PlayLogInfo;
import com.syteno.android.alive.ui.dialog.VideoPlayerDialog;
import com.syteno.android.alive.ui.widget.LikeVideoView;
import com.syteno.android.alive.util.ViewUtil;

/**
 * Tap on the play button or the thumbnail of an {@link ArticleAdapter} card: plays the video inline
 * in the card's player container, or moves a video that is already playing into the full-screen
 * {@link VideoPlayerDialog} (and back on dismiss).
 */
class MediaClickListener implements View.OnClickListener {

    private final ArticleAdapter adapter;
    private final ArticleAdapter.ArticleViewHolder holder;

    MediaClickListener(ArticleAdapter adapter, ArticleAdapter.ArticleViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        int position = holder.getAdapterPosition();
        if (position < 0) {
            return;
        }
        adapter.visibleItemPosition = position;
        final Article article = adapter.articleList.get(position);

        FrameLayout container = holder._flPlayerContainer;
        int size = container.getChildCount();
        for (int i = 0; i < size; i++) {
            View child = container.getChildAt(i);
            if (!(child instanceof LikeVideoView)) {
                continue;
            }
            LikeVideoView videoView = (LikeVideoView) child;
            if (videoView.isPlaying()) {
                // a playing video goes full screen; on dismiss it returns to the card
                adapter.videoPlayerDialog = new VideoPlayerDialog(adapter.context, videoView, article,
                        () -> adapter.onLikeVideoClicked(article, videoView, holder),
                        this::performDoubleLike,
                        dialog -> {
                            ViewUtil.addChildView(holder._flPlayerContainer, videoView);
                            videoView.setFullScreen(false);
                            setupVideoView(videoView, article);
                        });
                adapter.videoPlayerDialog.show();
                videoView.setFullScreen(true);
                return;
            }
            // a stopped video is dropped and a fresh one is built below
            holder.removeVideoView();
            break;
        }

        // The HLS path is preferred, with the HD file as the fallback. With neither, the play
        // button stays.
        String path = article.hlsPath;
        boolean playHdVideo = TextUtils.isEmpty(path);
        if (playHdVideo && TextUtils.isEmpty(article.hdVideoPath)) {
            return;
        }

        LikeVideoView videoView = new LikeVideoView(adapter.context);
        videoView.setArticleId(article.userKey, Integer.parseInt(article.articleId));
        videoView.setKeepScreenOn(true);
        container.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        adapter.videoViews.add(videoView);
        videoView.setVideoURI(Uri.parse(playHdVideo ? article.hdVideoPath : path));

        holder._ibPlay.setVisibility(View.GONE);
        holder._vProgressLogo.setVisibility(View.VISIBLE);

        setupVideoView(videoView, article);

        if (adapter.articleClickListener != null) {
            adapter.articleClickListener.onThumbnailClick(v, article.articleId);
        }
    }

    /**
     * Inline playback: autoplay when prepared, replay on completion, gestures through
     * {@link PlayerViewListener}, and the play log from start to stop.
     */
    private void setupVideoView(LikeVideoView videoView, Article article) {
        videoView.setReleaseOnDetachFromWindow(true);
        videoView.setOnVideoViewListener(new PlayerViewListener(this, videoView));
        videoView.setOnPreparedListener(() -> {
            videoView.start();
            holder._vProgressLogo.setVisibility(View.GONE);
            PlayLogInfo.getInstance().begin(article.articleId);
            if (holder._ibPlay.getTag() == ArticleAdapter.PlayButtonState.REPLAY
                    && !PrefHelper.getInstance().isDoubleLikeGuided()) {
                holder._ibPlay.postDelayed(() -> ArticleAdapter.requestDoubleLikeGuidance(adapter, holder), 1500);
            }
        });
        videoView.setOnCompletionListener(() -> adapter.onLikeVideoClicked(article, videoView, holder));
        videoView.setOnStopPlaybackListener(() -> PlayLogInfo.getInstance().end(adapter.context, article.articleId,
                article.userKey, videoView.getDuration(), article.sourceForFP));
    }

    /**
     * Double tap on the video: likes the article unless it is liked already (never unlikes).
     */
    void performDoubleLike() {
        int position = holder.getAdapterPosition();
        if (position < 0) {
            return;
        }
        Article article = adapter.articleList.get(position);
        if (!article.doILikeIt) {
            holder._ibLike.performClick();
        }
    }
}
