/*
 * Feeds a RecyclerView with a user's posted or liked videos, shown either as a grid of thumbnails
 * or as a list of full article cards with inline playback. The article list, the grid/list mode
 * and the posted/liked flag together decide each row's view type; an empty or null list yields a
 * single placeholder row. Click handlers are attached once per holder in onCreateViewHolder and
 * read the article at the holder's adapter position when clicked. Mutators change Article objects
 * in the shared list in place and refresh rows with notifyDataSetChanged. visiblePosition and
 * videoViews record which list card is selected for playback and which video views must be
 * detached when that changes.
 */
package com.syteno.android.alive.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syteno.android.alive.AliveApplication;
import com.syteno.android.alive.GlideApp;
import com.syteno.android.alive.PrefHelper;
import com.syteno.android.alive.R;
import com.syteno.android.alive.model.Article;
import com.syteno.android.alive.model.Comment;
import com.syteno.android.alive.model.ttc.ContentAuthorCreateTimeEvent;
import com.syteno.android.alive.model.ttc.ContentEvent;
import com.syteno.android.alive.model.ttc.FollowEvent;
import com.syteno.android.alive.repository.data.DO.response.challenge.ChallengeInfo;
import com.syteno.android.alive.statistics.AliveAgent;
import com.syteno.android.alive.statistics.EventBuilder;
import com.syteno.android.alive.statistics.PageFrom;
import com.syteno.android.alive.ui.dialog.VideoPlayerDialog;
import com.syteno.android.alive.ui.widget.DoubleLikeGuidanceLayout;
import com.syteno.android.alive.ui.widget.LikeVideoView;
import com.syteno.android.alive.util.ChallengeTimeHelper;
import com.syteno.android.alive.util.HeatConstants;
import com.syteno.android.alive.util.HeatUtil;
import com.syteno.android.alive.util.JsonUtils;
import com.syteno.android.alive.util.TtcUtil;
import com.syteno.android.alive.util.Utils;
import com.syteno.android.alive.util.ViewUtil;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.google.android.gms.analytics.HitBuilders;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public class ArticleSummaryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * GRID is the default set by init(). In GRID mode, visible-position tracking and inline
     * playback handling are skipped.
     */
    public enum ViewType {
        GRID, LIST;
    }

    public static final int SPAN_COUNT = 3;

    /**
     * Codes returned by getItemViewType. The two NO_ codes occur only when the list is empty. The
     * PREPARING codes are chosen for articles whose articleState is 0.
     */
    public static final int TYPE_NO_POST = 0;
    public static final int TYPE_NO_LIKE = 1;
    public static final int TYPE_GRID_VIDEO = 2;
    public static final int TYPE_GRID_VIDEO_PREPARING = 3;
    public static final int TYPE_LIST_VIDEO = 4;
    public static final int TYPE_LIST_VIDEO_PREPARING = 5;

    private final Context context;
    /**
     * Stored by reference by updateArticleList, and changed in place by the mutators below. It may
     * be null before the first update; getItemCount and getItemViewType treat null as empty.
     */
    private List<Article> articles;
    /**
     * Captured in onAttachedToRecyclerView so that updateVisibleItemPosition() can ask which row
     * is most visible. It is null until the adapter is attached.
     */
    private RecyclerView recyclerView;

    /**
     * True for the user's posted videos, false for liked ones. It picks the empty-state type, and
     * it hides the private badge and all counts in grid cells of the liked list.
     */
    private boolean isPostedList;
    private boolean isProfile;
    private ViewType viewType;
    private ArticleItemAnimatorHelper animatorHelper = new ArticleItemAnimatorHelper();
    /**
     * Handed to every list holder created here. updateVisibleItemPosition detaches each view in it
     * from its parent and then empties it.
     */
    private List<VideoView> videoViews = new ArrayList<>();

    /**
     * -1 means no list card is selected. The value is passed to each list holder when it is bound.
     */
    private int visiblePosition;
    /**
     * The most recent full-screen player opened from a playing card. It is released and dismissed
     * whenever the visible position changes.
     */
    private VideoPlayerDialog videoPlayerDialog;

    private OnArticleClickListener articleClickListener;
    private OnSummaryItemClickListener summaryItemClickListener;
    private ArticleAdapter.OnLikeClickListener likeClickListener;
    private ArticleAdapter.OnDownloadClickListener downloadClickListener;

    public ArticleSummaryAdapter(Context context) {
        this.context = context;

        init();
    }

    /**
     * A null or already empty list returns early, without triggering a refresh.
     */
    public void clearArticleList() {
        if (Utils.isEmpty(articles)) {
            return;
        }

        articles.clear();
        notifyDataSetChanged();
    }

    public void deleteArticle(String articleId) {
        // Removes only the first article with this id, then stops. An unknown id leaves both the
        // list and the display unchanged.
        for (Iterator<Article> iterator = articles.iterator(); iterator.hasNext(); ) {
            Article article = iterator.next();
            if (articleId.equals(article.articleId)) {
                iterator.remove();
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Removes the matching comment from the article's cached comment list and lowers the article's
     * heat by addHeat. The heat is subtracted for the matching article even when no comment
     * matched. notifyDataSetChanged runs only when a comment was actually removed.
     */
    public void deleteComment(String articleId, String commentId, int addHeat) {
        if (TextUtils.isEmpty(commentId)) {
            return;
        }

        for (Article article : articles) {
            if (articleId.equals(article.articleId)) {
                List<Comment> comments = article.getCommentList();
                for (Iterator<Comment> iterator = comments.iterator(); iterator.hasNext(); ) {
                    Comment comment = iterator.next();
                    if (commentId.equals(comment.commentId)) {
                        // Removing through the list instead of the iterator works only because the
                        // loop breaks right away. Continuing to iterate would throw
                        // ConcurrentModificationException.
                        comments.remove(comment);
                        notifyDataSetChanged();
                        break;
                    }
                }

                article.subHeatScore(addHeat);
            }

        }
    }

    /**
     * The same author can appear in several rows, so every one of their articles is updated before
     * a single refresh.
     */
    public void follow(String userKey, boolean doIFollow) {
        for (Article article : articles) {
            if (userKey.equals(article.userKey)) {
                article.doIFollow = doIFollow;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // An empty or null list still reports one row, so the placeholder message has a place to
        // appear.
        return Utils.isEmpty(articles) ? 1 : articles.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (Utils.isEmpty(articles)) {
            return isPostedList ? TYPE_NO_POST : TYPE_NO_LIKE;
        }

        // articleState 0 selects the preparing layouts. For example, in GRID mode a state-0
        // article gives type 3 and any other state gives type 2.
        boolean ready = articles.get(position).articleState == 0;
        if (viewType == ArticleSummaryAdapter.ViewType.GRID) {
            return ready ? TYPE_GRID_VIDEO_PREPARING : TYPE_GRID_VIDEO;
        }
        return ready ? TYPE_LIST_VIDEO_PREPARING : TYPE_LIST_VIDEO;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The preparing types have no case here; their layouts are shown without any per-article
        // data.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case TYPE_NO_POST: {
                NoArticleViewHolder viewHolder = (NoArticleViewHolder) holder;
                viewHolder.bindView(isProfile, true);
                break;
            }
            case TYPE_NO_LIKE: {
                NoArticleViewHolder viewHolder = (NoArticleViewHolder) holder;
                viewHolder.bindView(isProfile, false);
                break;
            }
            case TYPE_GRID_VIDEO: {
                ArticleSummaryGridViewHolder viewHolder = (ArticleSummaryGridViewHolder) holder;
                // The second argument is the holder's isLikeList flag, so it is true for the
                // liked-video list.
                viewHolder.bindView(articles.get(position), !isPostedList);
                break;
            }
            case TYPE_LIST_VIDEO: {
                ArticleAdapter.ArticleViewHolder viewHolder = (ArticleAdapter.ArticleViewHolder) holder;
                // The list card gets visiblePosition along with its article. That is why a change
                // of position rebinds every row.
                viewHolder.bindView(articles.get(position), visiblePosition);
                break;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        View view;
        switch (viewType) {
            case TYPE_NO_POST: {
                view = LayoutInflater.from(context).inflate(R.layout.item_no_article, parent, false);
                viewHolder = new NoArticleViewHolder(view);
                // Both empty types inflate the same layout; the message is chosen later, in
                // bindView.
                setupNoArticleClick((NoArticleViewHolder) viewHolder);
                break;
            }
            case TYPE_NO_LIKE: {
                view = LayoutInflater.from(context).inflate(R.layout.item_no_article, parent, false);
                viewHolder = new NoArticleViewHolder(view);
                setupNoArticleClick((NoArticleViewHolder) viewHolder);
                break;
            }
            case TYPE_GRID_VIDEO: {
                view = LayoutInflater.from(context).inflate(R.layout.item_article_grid, parent, false);
                viewHolder = new ArticleSummaryGridViewHolder(view);
                setupGridClick((ArticleSummaryGridViewHolder) viewHolder);
                break;
            }
            case TYPE_GRID_VIDEO_PREPARING: {
                view = LayoutInflater.from(context).inflate(R.layout.item_article_grid_preparing, parent, false);
                viewHolder = new ArticleSummaryGridPreparingViewHolder(view);
                break;
            }
            case TYPE_LIST_VIDEO: {
                view = LayoutInflater.from(context).inflate(R.layout.item_article_detail, parent, false);
                // The list holder shares this adapter's videoViews list and receives the signed-in
                // user's key.
                viewHolder = new ArticleAdapter.ArticleViewHolder(view, articleClickListener, PrefHelper.getInstance().getUserKey(), videoViews);
                setupListeners((ArticleAdapter.ArticleViewHolder) viewHolder);
                break;
            }
            case TYPE_LIST_VIDEO_PREPARING: {
                view = LayoutInflater.from(context).inflate(R.layout.item_article_list_preparing, parent, false);
                viewHolder = new ArticleSummaryListPreparingViewHolder(view);
                break;
            }
            default:
                // Any code not listed above throws, so getItemViewType and this switch must stay
                // in step.
                throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");
        }
        return viewHolder;
    }

    public void setOnArticleItemClickListener(OnArticleClickListener listener) {
        this.articleClickListener = listener;
    }

    public void setOnDownloadClickListener(ArticleAdapter.OnDownloadClickListener listener) {
        downloadClickListener = listener;
    }

    public void setOnLikeClickListener(ArticleAdapter.OnLikeClickListener listener) {
        this.likeClickListener = listener;
    }

    public void setOnSummaryItemClickListener(OnSummaryItemClickListener listener) {
        summaryItemClickListener = listener;
    }

    /**
     * Refreshes all rows because the empty-state text, the arrow and the challenge badge all
     * depend on this flag.
     */
    public void setProfileType(boolean isProfile) {
        this.isProfile = isProfile;
        notifyDataSetChanged();
    }

    /**
     * Type 0 means a new comment was posted: it goes to the front of the cached comments and
     * commentCount rises by one. Any other type changes only the heat. Only the first article with
     * this id is touched.
     */
    public void updateArticleComment(String id, String commentId, String name, String key, String comment, int additionalHeatPoint, int type) {
        for (Article article : articles) {
            if (id.equals(article.articleId)) {
                // 댓글 등록 타입이면.
                if (type == 0) {
                    // 최신 댓글로 추가해야 함.
                    Comment newComment = new Comment();
                    newComment.commentId = commentId;
                    newComment.userName = name;
                    newComment.userKey = key;
                    newComment.content = comment;

                    List<Comment> comments = article.getCommentList();
                    if (comments == null) {
                        comments = new ArrayList<>();
                        article.setCommentList(comments);
                    }

                    comments.add(0, newComment);
                    article.commentCount++;

                    // The card keeps at most three recent comments. For example, adding a fourth
                    // keeps indices 0–2 and drops the oldest. subList returns a view backed by the
                    // longer list, and that view is stored back on the article.
                    if (comments.size() > 3) {
                        comments = comments.subList(0, 3);
                        article.setCommentList(comments);
                    }

                }

                article.addHeatScore(additionalHeatPoint);
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Sets the mode and the list together, because the mode changes both the empty-state type and
     * the grid badges.
     */
    public void updateArticleList(boolean isPostedList, List<Article> articles) {
        this.isPostedList = isPostedList;
        this.articles = articles;
        notifyDataSetChanged();
    }

    /**
     * The article must already be in the list. Only this holder's like button is animated and
     * rebound; the other rows are not refreshed.
     */
    public void updateLikedArticle(Article likedArticle, ArticleAdapter.ArticleViewHolder viewHolder) {
        int index = articles.indexOf(likedArticle);
        articles.set(index, likedArticle);

        // animate like button
        animatorHelper.animateLikeAction(viewHolder);
        viewHolder.bindLike(likedArticle);
    }

    /**
     * Returns early when the mode is unchanged, to avoid rebinding every row.
     */
    public void updateViewType(ViewType viewType) {
        if (this.viewType == viewType) {
            return;
        }
        this.viewType = viewType;
        notifyDataSetChanged();
    }

    /**
     * Grid mode has no inline playback, so there is nothing to track. List mode needs recyclerView
     * to have been set on attach.
     */
    public void updateVisibleItemPosition() {
        if (viewType == ViewType.GRID) {
            return;
        }
        int position = ArticleAdapter.findMostVisibleItemPosition(recyclerView);
        updateVisibleItemPosition(position);
    }

    /**
     * Shows the double-tap-to-like guide over the card's first LikeVideoView, and only while that
     * video is playing. Children that are not video views are skipped, and the loop ends at the
     * first video view whether or not the guide was shown.
     */
    private void showDoubleLikeGuidance(ArticleAdapter.ArticleViewHolder viewHolder) {
        FrameLayout playerContainer = viewHolder._flPlayerContainer;
        int size = playerContainer.getChildCount();
        for (int i = 0; i < size; i++) {
            View child = playerContainer.getChildAt(i);
            if (!(child instanceof LikeVideoView)) {
                continue;
            }

            LikeVideoView videoView = (LikeVideoView) child;

            if (!videoView.isPlaying()) {
                break;
            }

            // double-like view
            DoubleLikeGuidanceLayout layout = new DoubleLikeGuidanceLayout(context);
            playerContainer.addView(layout);
            layout.start();

            break;
        }
    }

    /**
     * Selecting a new card closes any full-screen player, detaches every tracked video view from
     * its parent, forgets it, and then rebinds all rows. The same position, or grid mode, is
     * ignored. Passing -1 leaves no card selected.
     */
    public void updateVisibleItemPosition(int pos) {
        if (visiblePosition == pos || viewType == ViewType.GRID) return;

        if (videoPlayerDialog != null && videoPlayerDialog.isShowing()) {
            videoPlayerDialog.release();
            videoPlayerDialog.dismiss();
        }

        // 전체화면에 있던 비디오뷰가 남아있으면 부모자식관계 제거
        for (Iterator<VideoView> iterator = videoViews.iterator(); iterator.hasNext(); ) {
            VideoView videoView = iterator.next();
            ViewGroup parent = (ViewGroup) videoView.getParent();
            if (parent != null) {
                parent.removeView(videoView);
            }
            // Removing through the iterator empties the shared list while it is being walked.
            iterator.remove();
        }

        visiblePosition = pos;
        notifyDataSetChanged();
    }

    private void init() {
        viewType = ViewType.GRID;
        // -1 means no list card is selected at start.
        visiblePosition = -1;
    }

    private void setupNoArticleClick(NoArticleViewHolder viewHolder) {
        // The message view is passed as the clicked view, with a null article id; its tag carries
        // the message's string id, set in bindView. summaryItemClickListener is read at click time
        // and must be set by then.
        viewHolder.itemView.setOnClickListener((v) -> summaryItemClickListener.onSummaryThumbnailClick(viewHolder._tvNoArticleMessage, null));
    }

    private void setupGridClick(ArticleSummaryGridViewHolder viewHolder) {
        viewHolder._ivArticleThumbnail.setOnClickListener((view) -> {
            int adapterPosition = viewHolder.getAdapterPosition();
            // A negative adapter position means the holder is being removed or is not yet laid
            // out, so the click is dropped.
            if (adapterPosition < 0) {
                return;
            }

            Article article = articles.get(adapterPosition);
            summaryItemClickListener.onSummaryThumbnailClick(view, article.articleId);
        });
    }

    /**
     * The amount added depends on the heat config and the user's level. The "+N" label shows the
     * difference of the actual integer scores, not the raw float: for example, a score going from
     * 100 to 103 shows "+3". The heat animation then plays.
     */
    private void addHeatForLike(Article article, ArticleAdapter.ArticleViewHolder viewHolder) {
        float addHeat = HeatUtil.calcAddHeatForCommentOrLike(HeatConstants.getConfig(), PrefHelper.getInstance().getUserLevel());

        int previousHeatScore = article.getActualHeatScore();
        article.addHeatScore(addHeat);

        String heatScoreTxt = Utils.numberFormat(article.getActualHeatScore());
        viewHolder.tvHeatScore.setText(heatScoreTxt);

        String addHeatScore = Utils.numberFormat(article.getActualHeatScore() - previousHeatScore);
        viewHolder.tvHeatAddScore.setText(String.format("+%s", addHeatScore));
        animatorHelper.animateHeatScore(viewHolder);
    }

    /**
     * Subtracts the same level-based amount that a like adds. It updates only the total and plays
     * no animation.
     */
    private void removeHeatForLike(Article article, ArticleAdapter.ArticleViewHolder viewHolder) {
        float subHeat = HeatUtil.calcAddHeatForCommentOrLike(HeatConstants.getConfig(), PrefHelper.getInstance().getUserLevel());
        article.subHeatScore(subHeat);

        String heatScoreTxt = Utils.numberFormat(article.getActualHeatScore());
        viewHolder.tvHeatScore.setText(heatScoreTxt);
    }

    /**
     * Sends a Google Analytics view event only on a profile screen, and only when the context is
     * an Activity whose application is AliveApplication.
     */
    private void sendViewEvent() {
        if (!isProfile) {
            return;
        }

        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (!(activity.getApplication() instanceof AliveApplication)) {
                return;
            }

            // google analytics
            ((AliveApplication) activity.getApplication()).getDefaultTracker()
                    .send(new HitBuilders.EventBuilder()
                    .setCategory("View Article")
                    .setAction(isPostedList ? "View Posted Article" : "View Liked Article")
                    .build());
        }
    }

    /**
     * Wires every control of a list card once. Each handler reads the article at the holder's
     * current adapter position, so a recycled holder acts on whatever article it now shows.
     */
    private void setupListeners(ArticleAdapter.ArticleViewHolder viewHolder) {
        // for video view
        View.OnClickListener playClickListener = new View.OnClickListener() {
            // Hooks a LikeVideoView to this card. A double tap likes, a single tap acts like
            // pressing play, preparation starts playback and hides the progress logo, and
            // completion restarts the video so it loops. This runs for each new view and again
            // when a view returns from the full-screen dialog.
            private void setupVideoView(LikeVideoView videoView) {
                videoView.setReleaseOnDetachFromWindow(true);

                videoView.setOnVideoViewListener(new LikeVideoView.OnVideoViewListener() {
                    @Override
                    public void onDoubleLike() {
                        AliveAgent.logEvent("video", new EventBuilder().setActionID("73").build());
                        likeIfNotLiked();
                    }

                    @Override
                    public void onSingleClick() {
                        onClick(videoView);
                    }
                });

                videoView.setOnPreparedListener(() -> {
                    // autoplay
                    videoView.start();
                    viewHolder._vProgressLogo.setVisibility(View.GONE);
                    // The guide is shown only when the play button's tag is REPLAY and the user
                    // has not been guided yet, and it appears 1.5 seconds later.
                    if (viewHolder._ibPlay.getTag() == ArticleAdapter.PlayButtonState.REPLAY) {
                        if (PrefHelper.getInstance().isDoubleLikeGuided()) {
                            return;
                        }

                        viewHolder._ibPlay.postDelayed(() -> showDoubleLikeGuidance(viewHolder), 1500 /* delayed */);
                    }
                });

                videoView.setOnCompletionListener(videoView::restart);
            }

            @Override
            public void onClick(View v) {
                // There are three paths. If this card's video view is playing, it moves into a
                // full-screen dialog and the method returns. If the card has a stopped video view,
                // it is removed. In both of the latter cases, a fresh video view is then created
                // and started.
                int adapterPosition = viewHolder.getAdapterPosition();
                if (adapterPosition < 0) {
                    return;
                }

                // 리스트형으로 뷰가 이미 선택되어있지 않다면, 아래 gui를 셋업한다.
                if (visiblePosition != adapterPosition) {
                    // The selected position changes here without a refresh, so the other rows are
                    // not rebound.
                    visiblePosition = adapterPosition;
                }

                final Article article = articles.get(adapterPosition);

                int size = viewHolder._flPlayerContainer.getChildCount();
                for (int i = 0; i < size; i++) {
                    View child = viewHolder._flPlayerContainer.getChildAt(i);
                    if (!(child instanceof LikeVideoView)) {
                        continue;
                    }

                    LikeVideoView videoView = (LikeVideoView) child;
                    if (videoView.isPlaying()) {
                        // Closing the dialog puts the video view back into this card and re-hooks
                        // it. state is 1 while the dialog is open; a like made meanwhile sets it
                        // to 2, and that like's heat is added on close before state returns to 0.
                        videoPlayerDialog = new VideoPlayerDialog(context, videoView, article, videoView::restart, this::likeIfNotLiked,
                                (dialog) -> {
                                    ViewUtil.addChildView(viewHolder._flPlayerContainer, videoView);
                                    setupVideoView(videoView);
                                    if (viewHolder.state == 2) {
                                        addHeatForLike(article, viewHolder);
                                    }
                                    viewHolder.state = 0;
                                });

                        videoPlayerDialog.show();

                        viewHolder.state = 1;
                        videoView.setFullScreen(true);
                        return;
                    }

                    viewHolder.removeVideoView();
                    break;
                }

                LikeVideoView videoView = new LikeVideoView(context);
                // Integer.parseInt throws if articleId is not numeric.
                videoView.setArticleId(article.userKey, Integer.parseInt(article.articleId));
                videoView.setKeepScreenOn(true);
                viewHolder._flPlayerContainer.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                // play video
                String path = article.hlsPath;
                String hdPath = article.hdVideoPath;
                // hlsPath is preferred and hdVideoPath is the fallback. With neither, the new view
                // stays in the card with nothing to play, and no click is reported.
                boolean playLowVideo = TextUtils.isEmpty(path);
                if (playLowVideo && TextUtils.isEmpty(hdPath)) {
                    return;
                }

                videoView.setVideoURI(Uri.parse(playLowVideo ? hdPath : path));

                viewHolder._ibPlay.setVisibility(View.GONE);
                viewHolder._vProgressLogo.setVisibility(View.VISIBLE);

                setupVideoView(videoView);

                // articleClickListener must be set before any playback click.
                articleClickListener.onThumbnailClick(v, article.articleId);
                sendViewEvent();
            }

            // Goes through the like button's own click handler, so the listener, event and heat
            // logic all run. An article that is already liked is left alone, so a double tap never
            // removes a like.
            private void likeIfNotLiked() {
                int adapterPosition = viewHolder.getAdapterPosition();
                if (adapterPosition < 0) {
                    return;
                }

                Article article = articles.get(adapterPosition);
                if (!article.doILikeIt) {
                    viewHolder._ibLike.performClick();
                }
            }
        };

        // 이미지(썸네일)를 클릭해도 비디오 전환 처리함.
        viewHolder._ibPlay.setOnClickListener(playClickListener);
        viewHolder._ivThumbnail.setOnClickListener(playClickListener);

        // 유저 클릭용 리스너
        View.OnClickListener userClickListener = (view) -> {
            int adapterPosition = viewHolder.getAdapterPosition();
            if (adapterPosition < 0) {
                return;
            }

            Article article = articles.get(adapterPosition);
            articleClickListener.onProfileClick(view, article.userKey);

            // Clicks on the user's own profile and on another user's profile are logged with
            // different page ids.
            if (Objects.equals(PrefHelper.getInstance().getUserKey(), article.userKey)) {
                AliveAgent.logEvent("profile", new EventBuilder().setPageID("110").setActionID("30").setObjectID(article.userKey).build());
            } else {
                AliveAgent.logEvent("profile", new EventBuilder().setPageID("111").setActionID("30").setObjectID(article.userKey).build());
            }
        };

        // for user name and user profile
        viewHolder._tvProfileNicknameText.setOnClickListener(userClickListener);
        viewHolder._ivProfileImage.setOnClickListener(userClickListener);

        // for follow
        viewHolder._ibFollow.setOnClickListener((view) -> {
            int adapterPosition = viewHolder.getAdapterPosition();
            if (adapterPosition < 0) {
                return;
            }

            Article article = articles.get(adapterPosition);
            // The search event is logged only when following, not when unfollowing, and only if
            // the current screen has a page id.
            if (!article.doIFollow) {
                String pageId = PageFrom.getPageId(context);
                if (!TextUtils.isEmpty(pageId)) {
                    AliveAgent.logEvent("search", new EventBuilder().setPageID(pageId).setActionID("35").setObjectID(article.userKey).build());
                }
            }

            // doIFollow keeps the state before the toggle. Both the TTC event code (113 to follow,
            // 114 to cancel) and the callback use this old value.
            boolean doIFollow = article.doIFollow;
            article.doIFollow = !article.doIFollow;

            if (!doIFollow) {//follow
                TtcUtil.onEvent(113, JsonUtils.toJson(new FollowEvent(article.userKey)));
            } else { // cancel follow
                TtcUtil.onEvent(114, JsonUtils.toJson(new FollowEvent(article.userKey)));
            }

            articleClickListener.onFollowClick(view, article.userKey, doIFollow);
            notifyDataSetChanged();
        });

        // for more
        viewHolder._ibMore.setOnClickListener(view -> {
            int adapterPosition = viewHolder.getAdapterPosition();
            if (adapterPosition < 0) {
                return;
            }

            Article article = articles.get(adapterPosition);
            // Opening the menu also clears the selected card, which closes any player.
            articleClickListener.onMoreClick(view, article);
            updateVisibleItemPosition(-1);
        });

        // 좋아요 클릭용 리스너
        viewHolder._ibLike.setOnClickListener(view -> {
            int adapterPosition = viewHolder.getAdapterPosition();
            if (adapterPosition < 0) {
                return;
            }

            Article article = articles.get(adapterPosition);

            // The empty LikeListener ignores the returned count. Everything below branches on
            // article.doILikeIt as it stands after this call.
            articleClickListener.onLikeClick(article, new LikeListener() {
                @Override
                public void onLike(int likeCount) {
                }
            });

            // The extra listener is told only about likes, not removals.
            if (likeClickListener != null && article.doILikeIt) {
                likeClickListener.onLikeClick(article);
            }

            updateLikedArticle(article, viewHolder);

            // ttc event
            if (article.doILikeIt) {
                TtcUtil.onEvent(104, JsonUtils.toJson(new ContentAuthorCreateTimeEvent(article.articleId, article.userKey, (article.regDate != null) ? (article.regDate.getTime() + "") : "")));
            } else {
                TtcUtil.onEvent(105, JsonUtils.toJson(new ContentEvent(article.articleId)));
            }

            // like 부여/취소에 따른 heat 제어
            if (!HeatConstants.alertEmailVerify && !Objects.equals(PrefHelper.getInstance().getUserKey(), article.userKey)) {
                if (article.doILikeIt) {
                    if (viewHolder.state == 0) {
                        addHeatForLike(article, viewHolder);
                    } else {
                        // heat is added when the player dialog is dismissed
                        viewHolder.state = 2;
                    }
                } else {
                    removeHeatForLike(article, viewHolder);
                }
            }

        });

        // for likes
        View.OnClickListener likeCountClickListener = (view) -> {
            int adapterPosition = viewHolder.getAdapterPosition();
            if (adapterPosition < 0) {
                return;
            }

            final Article article = articles.get(adapterPosition);
            articleClickListener.onLikeCountClick(view, article.articleId);
        };

        // The like-count label and its switcher share one handler, which opens the list of likers.
        viewHolder._tvLikes.setOnClickListener(likeCountClickListener);
        viewHolder._tsLikeCountSwitcher.setOnClickListener(likeCountClickListener);

        // for comment
        View.OnClickListener commentClickListener = (view) -> {
            int adapterPosition = viewHolder.getAdapterPosition();
            if (adapterPosition < 0) {
                return;
            }

            final Article article = articles.get(adapterPosition);
            // The comment button and the comment-count text both route to the same callback, with
            // a null fourth argument.
            articleClickListener.onCommentClick(view, article.articleId, article.sourceForFP, null);
        };

        viewHolder._ibComment.setOnClickListener(commentClickListener);
        viewHolder._tvCommentCountText.setOnClickListener(commentClickListener);

        // for share
        viewHolder._ibShare.setOnClickListener((view) -> {
            int adapterPosition = viewHolder.getAdapterPosition();
            if (adapterPosition < 0) {
                return;
            }

            Article article = articles.get(adapterPosition);
            articleClickListener.onShareClick(view, article);
            // Sharing clears the selected card through updateVisibleItemPosition(-1), which
            // dismisses the player and detaches the video views.
            updateVisibleItemPosition(-1);
        });

        viewHolder._ibDownload.setOnClickListener((view) -> {
            int adapterPosition = viewHolder.getAdapterPosition();
            if (adapterPosition < 0) {
                return;
            }

            Article article = articles.get(adapterPosition);
            articleClickListener.onDownloadClick(view, article);
            // The card is cleared before the optional second download listener is told.
            updateVisibleItemPosition(-1);

            if (downloadClickListener != null) {
                downloadClickListener.onDownloadClick(article);
            }
        });
    }

    // preparing grid view holder
    protected static class ArticleSummaryGridPreparingViewHolder extends RecyclerView.ViewHolder {
        public ArticleSummaryGridPreparingViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    // preparing list view holder
    protected static class ArticleSummaryListPreparingViewHolder extends RecyclerView.ViewHolder {
        public ArticleSummaryListPreparingViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    // no article view holder
    protected static class NoArticleViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_no_article_message_text) TextView _tvNoArticleMessage;
        @BindView(R.id.item_no_article_arrow_text) View _tvNoArticleArrow;

        public NoArticleViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Outside a profile, any empty list shows the generic no-videos text. On a profile, the
         * text depends on posts versus likes. The string id is also stored as the tag, because the
         * click handler passes this view on. The arrow appears only for an empty liked list on a
         * profile.
         */
        public void bindView(boolean isProfile, boolean isPostedList) {
            int msgRes;
            if (!isProfile) {
                msgRes = R.string.user_profile_no_videos;
            } else if (isPostedList) {
                msgRes = R.string.user_profile_no_posts;
            } else {
                msgRes = R.string.user_profile_no_likes;
            }

            _tvNoArticleMessage.setText(msgRes);
            _tvNoArticleMessage.setTag(msgRes);
            _tvNoArticleArrow.setVisibility(isProfile && !isPostedList ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * This is an inner class rather than a static one because bindView reads the adapter's
     * isProfile.
     */
    protected class ArticleSummaryGridViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.article_grid_entry_thumbnail_image) ImageView _ivArticleThumbnail;
        @BindView(R.id.article_grid_entry_is_private_image) ImageView _ivIsPrivate;
        @BindView(R.id.iv_challenge) ImageView _ivChallenge;
        @BindView(R.id.article_grid_entry_count_container) View _vCountContainer;
        @BindView(R.id.article_grid_entry_like_count_text) TextView _tvLikeCount;
        @BindView(R.id.article_grid_entry_comment_count_text) TextView _tvCommentCount;
        @BindView(R.id.article_grid_entry_view_text) TextView _tvViewCount;
        private Context context;

        public ArticleSummaryGridViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
            context = itemView.getContext();
        }

        /**
         * Glide caches the thumbnail on disk and shows the placeholder both while loading and when
         * loading fails.
         */
        public void bindView(Article article, boolean isLikeList) {
            GlideApp.with(context)
                    .load(article.videoThumbnailPath)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.bg_article_place_holder_1x1)
                    .error(R.drawable.bg_article_place_holder_1x1)
                    .centerCrop()
                    .into(_ivArticleThumbnail);

            // The private badge shows only for articleState 2, and never in the liked list.
            _ivIsPrivate.setVisibility(!isLikeList && article.articleState == 2 ? View.VISIBLE : View.GONE);

            ChallengeInfo challengeInfo = article.challengeInfo;
            if (challengeInfo == null || challengeInfo.challengeId == 0) {
                _ivChallenge.setVisibility(View.GONE);
            } else {
                // endTime is multiplied by 1000L before the check; the long literal makes the
                // product a long. An ended challenge gets the plain icon, and a running one gets
                // the in-progress icon.
                boolean isEnd = ChallengeTimeHelper.isEnd(challengeInfo.endTime * 1000L);
                _ivChallenge.setImageResource(isEnd ? R.drawable.ic_profile_challenge : R.drawable.ic_profile_challenge_ing);
                // On a profile the badge always shows for a challenge entry. Elsewhere it shows
                // only when challengeRank is above 0.
                boolean isVisible = isProfile || article.challengeRank > 0;
                _ivChallenge.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            }

            // 카운트 정보
            boolean invisible = isLikeList || (article.likeCount == 0 && article.commentCount == 0 && article.viewCount == 0);
            // INVISIBLE rather than GONE keeps the container's space, so cells stay the same
            // height.
            _vCountContainer.setVisibility(invisible ? View.INVISIBLE : View.VISIBLE);

            if (isLikeList || article.likeCount == 0) {
                _tvLikeCount.setVisibility(View.GONE);
            } else {
                _tvLikeCount.setVisibility(View.VISIBLE);
                _tvLikeCount.setText(Utils.numberFormat(article.likeCount));
            }

            if (isLikeList || article.commentCount == 0) {
                _tvCommentCount.setVisibility(View.GONE);
            } else {
                _tvCommentCount.setVisibility(View.VISIBLE);
                _tvCommentCount.setText(Utils.numberFormat(article.commentCount));
            }

            String userKey = PrefHelper.getInstance().getUserKey();
            // The view count is shown only on the signed-in user's own articles, and only when it
            // is non-zero.
            if (isLikeList || article.viewCount == 0 || !Objects.equals(userKey, article.userKey)) {
                _tvViewCount.setVisibility(View.GONE);
            } else {
                _tvViewCount.setVisibility(View.VISIBLE);
                _tvViewCount.setText(Utils.numberFormat(article.viewCount));
            }
        }
    }

}
