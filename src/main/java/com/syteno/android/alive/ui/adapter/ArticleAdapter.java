/*
 * Feeds a RecyclerView with article rows plus one trailing loading row, and manages which row's
 * video may play. Articles live in articleList, while ad banner views and challenge cards are kept
 * in sparse maps keyed by adapter position and handed to each ArticleViewHolder when it binds.
 * Scrolling code calls updateVisibleItemPosition, which uses findMostVisibleItemPosition to pick
 * the row at least 66% visible. It then detaches every tracked VideoView and refreshes the list;
 * the row at the chosen position can auto-play on bind by simulating a thumbnail click. Click
 * listeners are attached once per holder in onCreateViewHolder and look up the article by adapter
 * position at click time, so they work on recycled holders.
 */
package com.syteno.android.alive.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torlelor.behavior.ui.ACNAdsBanner;
import com.torlelor.behavior.ui.ACNAdsCallback;
import com.syteno.android.alive.GlideApp;
import com.syteno.android.alive.PrefHelper;
import com.syteno.android.alive.R;
import com.syteno.android.alive.model.Article;
import com.syteno.android.alive.model.Comment;
import com.syteno.android.alive.model.ttc.ContentAuthorCreateTimeEvent;
import com.syteno.android.alive.model.ttc.ContentEvent;
import com.syteno.android.alive.model.ttc.FollowEvent;
import com.syteno.android.alive.repository.data.DO.response.TTCAD;
import com.syteno.android.alive.repository.data.DO.response.challenge.ChallengeCard;
import com.syteno.android.alive.statistics.AliveAgent;
import com.syteno.android.alive.statistics.EventBuilder;
import com.syteno.android.alive.statistics.PageFrom;
import com.syteno.android.alive.statistics.bean.AdPos;
import com.syteno.android.alive.statistics.bean.ChallengeCardStat;
import com.syteno.android.alive.statistics.bean.Keyword;
import com.syteno.android.alive.statistics.bean.ShareButton;
import com.syteno.android.alive.ui.Intents;
import com.syteno.android.alive.ui.dialog.VideoPlayerDialog;
import com.syteno.android.alive.ui.view.NonScrollListView;
import com.syteno.android.alive.ui.widget.ChallengeArticleLayout;
import com.syteno.android.alive.ui.widget.DoubleLikeGuidanceLayout;
import com.syteno.android.alive.ui.widget.LikeVideoView;
import com.syteno.android.alive.ui.widget.MyVideoView;
import com.syteno.android.alive.util.AdBannerManager;
import com.syteno.android.alive.util.JsonUtils;
import com.syteno.android.alive.util.SpManager;
import com.syteno.android.alive.util.TtcUtil;
import com.syteno.android.alive.util.UIUtils;
import com.syteno.android.alive.util.Utils;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.volokh.danylo.hashtaghelper.HashTagHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public class ArticleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final String ACTION_LIKE_BUTTON_CLICKED = "action_like_button";
    /**
     * Item count when there are no articles: only the loading row is shown.
     */
    public static final int MIN_ITEMS_COUNT = 1;
    /**
     * Share of a row's player area, in percent, that must be on screen for
     * findMostVisibleItemPosition to pick that row.
     */
    public static final int MAX_PERCENT = 66;
    final Context context;
    List<Article> articleList;
    OnArticleClickListener articleClickListener;
    /**
     * Adapter position whose row may play video; -1 means none.
     */
    int visibleItemPosition;
    /**
     * Dialog closed and released whenever the visible position changes.
     */
    VideoPlayerDialog videoPlayerDialog;
    /**
     * Counts video restarts since the visible position last changed; only the first one can
     * trigger the like-button hint.
     */
    private int likeVideoCount;
    boolean fromSearch;
    /**
     * When true, each article row's padding is zeroed on creation.
     */
    private final boolean noPadding;
    /**
     * Read once at construction and passed to each holder, where it decides who sees the view
     * count.
     */
    private String currentUserKey;
    /**
     * Read only when the loading row binds; changing it does not trigger a refresh by itself.
     */
    private boolean loading;
    /**
     * Set on attach; updateVisibleItemPosition() reads it and cannot work before the adapter is
     * attached.
     */
    private RecyclerView recyclerView;
    private OnDownloadClickListener downloadClickListener;
    private OnAnalyzeListener analyzeListener;
    /**
     * Ad banner views keyed by adapter position, rebuilt by updateArticleList with ads.
     */
    private SparseArray<View> adViewMap = new SparseArray<>();
    /**
     * Latest ad config; its switch state and positions decide whether banners are created.
     */
    private TTCAD ttcAd;
    /**
     * Challenge cards keyed by the adapter position at which they show.
     */
    private SparseArray<ChallengeCard> challengeCards = new SparseArray<>();
    private int todayCardPickCount;
    private ArticleItemAnimatorHelper animatorHelper = new ArticleItemAnimatorHelper();
    private OnLikeClickListener likeClickListener;

    /**
     * One list shared with every holder, so the adapter can detach any holder's video in a single
     * pass when the visible row changes.
     */
    List<VideoView> videoViews = new ArrayList<>();

    /**
     * Ids of cards this adapter has already displayed, filled by ArticleViewHolder.bindView, so a
     * later refresh does not drop them as already seen.
     */
    private List<Integer> savedCardIds = new ArrayList<>();

    /**
     * Delegates to the two-argument constructor and then keeps the analyze listener, which is
     * called on every article bind.
     */
    public ArticleAdapter(Context context, boolean reduceItemMargin, OnAnalyzeListener onAnalyzeListener) {
        this(context, reduceItemMargin);
        analyzeListener = onAnalyzeListener;
    }

    public ArticleAdapter(Context context, boolean reduceItemMargin, boolean fromSearch,
                          OnAnalyzeListener analyzeListener) {
        this(context, reduceItemMargin, fromSearch);
        this.analyzeListener = analyzeListener;
    }

    /**
     * fromSearch changes which events the profile click logs.
     */
    public ArticleAdapter(Context context, boolean reduceItemMargin, boolean fromSearch) {
        this(context, reduceItemMargin);
        this.fromSearch = fromSearch;
    }

    /**
     * articleList stays null until updateArticleList or preAddArticleList supplies one.
     */
    public ArticleAdapter(Context context, boolean reduceItemMargin) {
        this.context = context;
        noPadding = reduceItemMargin;
        currentUserKey = PrefHelper.getInstance().getUserKey();
        resetState();
    }

    /**
     * Clears the loading flag and marks no row as the video row.
     */
    private void resetState() {
        loading = false;
        visibleItemPosition = -1;
    }

    /**
     * Walks forward from the first visible position. It returns the first position whose holder is
     * missing, or the first article row whose player is at least 66% on screen. For example, with
     * rows 4 to 6 visible and the player of row 4 at 40% and row 5 at 70%, it returns 5. If no row
     * qualifies, the walk checks one position past the last visible one and returns it if no
     * holder exists there, otherwise -1. A null RecyclerView gives 0.
     */
    public static int findMostVisibleItemPosition(RecyclerView recyclerView) {
        if (recyclerView == null) return 0;
        LinearLayoutManager layoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
        int position = layoutManager.findFirstVisibleItemPosition();
        int lastVisibleItemPosition = 0;
        int returnPosition = -1;
        while (true) {
            int percentOfItem = 0;
            RecyclerView.ViewHolder vh = recyclerView.findViewHolderForLayoutPosition(position);
            if (vh == null) {
                returnPosition = position;
                break;
            }
            if (vh instanceof ArticleViewHolder) {
                ArticleViewHolder articleViewHolder = (ArticleViewHolder) vh;
                percentOfItem = UIUtils.getVisibilityPercents(articleViewHolder._flPlayerContainer);
                if (percentOfItem >= MAX_PERCENT) {
                    returnPosition = position;
                    break;
                }
            }
            // The last visible position is fetched lazily on the first pass; 0 doubles as "not
            // fetched yet".
            if (lastVisibleItemPosition == 0) {
                lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
            }
            if (position > lastVisibleItemPosition) {
                break;
            }
            position++;
        }
        return returnPosition;
    }

    /**
     * Null or empty input changes nothing; otherwise the items are appended and the whole list is
     * redrawn.
     */
    public void addArticleList(List<Article> list) {
        if (list == null || list.size() == 0)
            return;
        articleList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Removes only the first article with a matching id, and redraws only if one was found.
     */
    public void deleteArticle(String articleId) {
        Iterator<Article> iterator = articleList.iterator();
        while (iterator.hasNext()) {
            // articleId must be non-null, since equals is called on it.
            if (articleId.equals(iterator.next().articleId)) {
                iterator.remove();
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * An empty commentId does nothing. For every article with the id, the first matching comment
     * is removed and the heat score is reduced, even when no comment matched. The list is redrawn
     * only when a comment was actually removed.
     */
    public void deleteComment(String articleId, String commentId, int heatScore) {
        if (TextUtils.isEmpty(commentId)) return;
        for (Article article : articleList) {
            if (articleId.equals(article.articleId)) {
                List<Comment> commentList = article.getCommentList();
                if (commentList != null) {
                    for (Comment comment : commentList) {
                        if (commentId.equals(comment.commentId)) {
                            commentList.remove(comment);
                            // The break right after removal stops the for-each from iterating
                            // further over the list it just changed.
                            notifyDataSetChanged();
                            break;
                        }
                    }
                }
                article.subHeatScore(heatScore);

            }
        }
    }

    /**
     * Updates every article by that author, since one author can have several rows, then redraws
     * once.
     */
    public void follow(String userKey, boolean doIFollow) {
        for (Article article : articleList) {
            if (userKey.equals(article.userKey)) {
                article.doIFollow = doIFollow;
            }
        }
        notifyDataSetChanged();
    }

    public List<Article> getArticleList() {
        return articleList;
    }

    /**
     * One slot more than the article count for the loading row: 10 articles give 11 items, and
     * position 10 is the loader.
     */
    @Override
    public int getItemCount() {
        if (Utils.isEmpty(articleList)) {
            return MIN_ITEMS_COUNT;
        } else {
            return articleList.size() + 1;
        }
    }

    /**
     * Type 1 is the loading row, type 0 an article row; onCreateViewHolder and onBindViewHolder
     * switch on these same two values.
     */
    @Override
    public int getItemViewType(int position) {
        // the last item is the loading indicator
        if (getItemCount() - 1 == position)
            return 1;
        return 0;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /**
     * For article rows, this passes the ad view and card stored for the position, plus whether a
     * card sits at the next position, which hides the row's bottom spacer.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        switch (getItemViewType(position)) {
            case 0:
                final ArticleViewHolder articleViewHolder = (ArticleViewHolder) holder;
                articleViewHolder.bindView(articleList.get(position), visibleItemPosition,
                        adViewMap.get(position), challengeCards.get(position),
                        challengeCards.get(position + 1) != null, todayCardPickCount, savedCardIds);
                // Runs on each bind, so a row that is scrolled back into view is reported again.
                if (analyzeListener != null) {
                    analyzeListener.onAnalyze(articleList.get(position));
                }
                break;
            case 1:
                LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
                loadingViewHolder.bindView(loading);
                break;
        }
    }

    /**
     * Listeners are wired here once per holder rather than in bind, because they resolve the
     * article from the adapter position when clicked.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                View view = LayoutInflater.from(context)
                        .inflate(R.layout.item_article_detail, parent, false);
                ArticleViewHolder viewHolder = new ArticleViewHolder(view, articleClickListener, currentUserKey, videoViews);
                // The padding is reset on the inflated row before it is returned.
                if (noPadding) {
                    view.setPadding(0, 0, 0, 0);
                }
                setupHolderListeners(viewHolder);
                return viewHolder;
            case 1:
                View progressView = LayoutInflater.from(context)
                        .inflate(R.layout.item_place_holder_with_progress, parent, false);
                return new LoadingViewHolder(progressView);
            default:
                // Only the two view types from getItemViewType are valid.
                throw new RuntimeException("there is no type that matches the type " +
                        viewType + " + make sure your using types correctly");
        }
    }

    /**
     * Prepends the items; when no list exists yet, the given list itself becomes the backing list.
     */
    public void preAddArticleList(List<Article> articleList) {
        if (Utils.isEmpty(articleList)) {
            return;
        }

        if (this.articleList == null) {
            updateArticleList(articleList);
        } else {
            this.articleList.addAll(0, articleList);
            notifyDataSetChanged();
        }
    }

    public void setOnArticleClickListener(OnArticleClickListener articleClickListener) {
        this.articleClickListener = articleClickListener;
    }

    public void setOnDownloadClickListener(OnDownloadClickListener downloadClickListener) {
        this.downloadClickListener = downloadClickListener;
    }

    public void setOnLikeClickListener(OnLikeClickListener likeClickListener) {
        this.likeClickListener = likeClickListener;
    }

    /**
     * Only the first article with the id is updated. Type 0 inserts a new comment at the front and
     * raises the count; every type adds the heat score. The inline list keeps the newest three:
     * with three comments, a new one makes four and subList(0, 3) drops the oldest.
     */
    public void updateArticleComment(String articleId, String commentId, String userName,
                                     String userKey, String content, int heatScore, int commentType) {
        for (Article article : articleList) {
            if (articleId.equals(article.articleId)) {
                if (commentType == 0) {
                    Comment comment = new Comment();
                    comment.commentId = commentId;
                    comment.userName = userName;
                    comment.userKey = userKey;
                    comment.content = content;
                    List<Comment> commentList = article.getCommentList();
                    if (commentList == null) {
                        commentList = new ArrayList<>();
                        article.setCommentList(commentList);
                    }
                    commentList.add(0, comment);
                    article.commentCount++;
                    if (commentList.size() > 3) {
                        // The stored list becomes a subList view of the old list rather than a
                        // separate list.
                        article.setCommentList(commentList.subList(0, 3));
                    }
                }
                article.addHeatScore(heatScore);
                notifyDataSetChanged();
                break;
            }
        }
    }

    public void updateArticleList(List<Article> articleList) {
        this.articleList = articleList;
        notifyDataSetChanged();
    }

    /**
     * Replaces articles, ad config and pick count. Cards and ad views are rebuilt only when new
     * data for them is given; otherwise the old maps stay. Redraws at the end in both cases.
     */
    public void updateArticleList(List<Article> articleList, TTCAD ttcAd, List<ChallengeCard> cards, int todayCardPickCount) {
        this.articleList = articleList;
        this.ttcAd = ttcAd;
        this.todayCardPickCount = todayCardPickCount;
        if (cards != null) {
            challengeCards.clear();
            for (ChallengeCard card : cards) {
                int position = card.position;
                // A card is dropped only if it was marked seen and was not shown by this adapter
                // instance, so cards shown during this session survive a refresh.
                boolean isSaw = SpManager.getInstance().isCardSaw(card.cardId) && !savedCardIds.contains(card.cardId);
                if (!isSaw) {
                    challengeCards.put(position, card);
                }
            }
        }
        // Each configured position gets its own new banner view, created now but placed into a row
        // only when that row binds.
        if (hasAdPositions()) {
            adViewMap.clear();
            for (int i = 0; i < ttcAd.adPosition.length; i++) {
                final int position = ttcAd.adPosition[i];
                ACNAdsBanner acnAdsBanner = new ACNAdsBanner();
                final View adView = acnAdsBanner
                        .init(context, AdBannerManager.getInstance(context)
                                .nextAdBannerId(0), 6);
                acnAdsBanner.setBannerCallback(new ACNAdsCallback() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        super.onAdFailedToLoad(errorCode);
                        adView.setVisibility(View.GONE);
                        View view = findAncestorView(adView, 2);
                        if (view != null) {
                            view.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                        // The logged extra carries the ad position captured for this banner.
                        AliveAgent.logEvent("home", new EventBuilder()
                                .setPageID("112")
                                .setActionID("174")
                                .setExtra(JsonUtils.toJson(new AdPos(position)))
                                .build());
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        adView.setVisibility(View.VISIBLE);
                        View view = findAncestorView(adView, 2);
                        if (view != null) {
                            view.setVisibility(View.VISIBLE);
                        }
                    }
                });
                adViewMap.put(position, adView);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces the article at its index and updates only this holder's like views with an
     * animation, without redrawing the whole list.
     */
    public void updateLikedArticle(Article article, ArticleViewHolder holder) {
        int position = articleList.indexOf(article);
        articleList.set(position, article);
        animatorHelper.animateLikeAction(holder);
        holder.bindLike(article);
    }

    /**
     * Takes effect the next time the loading row binds.
     */
    public void updateLoadingState(boolean loading) {
        this.loading = loading;
    }

    /**
     * If the row that is most visible has no attached video, the stored position is reset to -1.
     * The overload below then does not return early for an unchanged position, so that row rebinds
     * and can auto-play again.
     */
    public void updateVisibleItemPosition() {
        int visibleItemPosition = ArticleAdapter.findMostVisibleItemPosition(recyclerView);
        RecyclerView.ViewHolder vh = recyclerView.findViewHolderForAdapterPosition(visibleItemPosition);
        if (vh instanceof ArticleAdapter.ArticleViewHolder) {
            if (!((ArticleAdapter.ArticleViewHolder) vh).hasActiveVideo()) {
                this.visibleItemPosition = -1;
            }
        }
        updateVisibleItemPosition(visibleItemPosition);
    }

    /**
     * A repeated position is ignored. Otherwise this closes the player dialog, removes every
     * tracked VideoView from its parent and from the shared list, stores the position, and
     * redraws. Binding the row at that position may then auto-play. The like-hint counter is reset
     * here too.
     */
    public void updateVisibleItemPosition(int position) {
        if (this.visibleItemPosition == position)
            return;
        if (videoPlayerDialog != null && videoPlayerDialog.isShowing()) {
            videoPlayerDialog.release();
            videoPlayerDialog.dismiss();
        }
        Iterator<VideoView> iterator = videoViews.iterator();
        while (iterator.hasNext()) {
            VideoView v = iterator.next();
            // remove from parent
            ViewGroup parent = (ViewGroup) v.getParent();
            if (parent != null) {
                parent.removeView(v);
            }
            iterator.remove();
        }
        this.visibleItemPosition = position;
        notifyDataSetChanged();
        likeVideoCount = 0;
    }

    /**
     * Only the first LikeVideoView in the player container is checked, and the overlay is added
     * only while it plays.
     */
    private void showDoubleLikeGuidance(ArticleViewHolder articleViewHolder) {
        FrameLayout frameLayout = articleViewHolder._flPlayerContainer;
        int childCount = frameLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = frameLayout.getChildAt(i);
            if (view instanceof LikeVideoView) {
                LikeVideoView likeVideoView = (LikeVideoView) view;
                if (likeVideoView.isPlaying()) {
                    DoubleLikeGuidanceLayout doubleLikeGuidanceLayout = new DoubleLikeGuidanceLayout(context);
                    frameLayout.addView(doubleLikeGuidanceLayout);
                    doubleLikeGuidanceLayout.start();
                }
                break;
            }
        }
    }

    // Gives MediaClickListener access to the double-like guidance overlay.
    static void requestDoubleLikeGuidance(ArticleAdapter adapter, ArticleViewHolder holder) {
        adapter.showDoubleLikeGuidance(holder);
    }

    /**
     * Ads are built only when the config exists, the switch equals 1, and the position array is
     * non-empty.
     */
    private boolean hasAdPositions() {
        return ttcAd != null && ttcAd.adSwitchState == 1 && ttcAd.adPosition != null && ttcAd.adPosition.length > 0;
    }

    /**
     * Restarts the video. The like button is hinted only on the first restart since the visible
     * row last changed, only for an unliked article, and only when the author is not the current
     * user.
     */
    final void onLikeVideoClicked(Article article, LikeVideoView videoView, ArticleViewHolder viewHolder) {
        videoView.restart();
        likeVideoCount += 1;
        // hint the like button on the first restart of another user's video that is not liked yet
        if (!article.doILikeIt
                && likeVideoCount == 1
                && !Objects.equals(article.userKey, currentUserKey)) {
            startLikeAnimation(viewHolder._ibLike);
        }
    }

    /**
     * The shrink animation starts 1.5 s later through the view's own message queue.
     */
    private void startLikeAnimation(View view) {
        view.postDelayed((() -> {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.like_shrink);
            view.startAnimation(animation);
        }), 1500L);
    }

    /**
     * Every listener reads the holder's adapter position at click time and returns on a negative
     * value, which occurs while the holder has no position. Every handler calls
     * articleClickListener without a null check, so it must be set before clicks arrive.
     */
    private void setupHolderListeners(ArticleViewHolder holder) {

        MediaClickListener mediaClickListener = new MediaClickListener(this, holder);
        holder._ibPlay.setOnClickListener(mediaClickListener);
        holder._ivThumbnail.setOnClickListener(mediaClickListener);

        View.OnClickListener profileClickListener = view -> {
            int position = holder.getAdapterPosition();
            if (position < 0) return;
            Article article = articleList.get(position);
            articleClickListener.onProfileClick(view, article.userKey);
            // From search, the profile click is logged under both the search and home categories.
            if (fromSearch) {
                AliveAgent.logEvent("search", new EventBuilder()
                        .setPageID("108")
                        .setActionID("36")
                        .setObjectID(article.userKey)
                        .build());
                AliveAgent.logEvent("home", new EventBuilder()
                        .setPageID("108")
                        .setActionID("30")
                        .setObjectID(article.userKey)
                        .build());
            } else {
                AliveAgent.logEvent("home", new EventBuilder()
                        .setPageID("112")
                        .setActionID("30")
                        .setObjectID(article.userKey)
                        .build());
            }
        };
        holder._tvProfileNicknameText.setOnClickListener(profileClickListener);
        holder._ivProfileImage.setOnClickListener(profileClickListener);

        // Logs the page event only when going from not-followed to followed and a page id is
        // known. The flag is then flipped locally before the callback, which receives the previous
        // value, and the list is redrawn so follow buttons by that author update.
        holder._ibFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (position < 0) return;
                Article article = articleList.get(position);
                if (!article.doIFollow) {
                    String pageId = PageFrom.getPageId(context);
                    if (!TextUtils.isEmpty(pageId)) {
                        AliveAgent.logEvent("search", new EventBuilder()
                                .setPageID(pageId)
                                .setActionID("35")
                                .setObjectID(article.userKey)
                                .build());
                    }
                }
                boolean doIFollow = article.doIFollow;
                article.doIFollow = !article.doIFollow;

                if (!doIFollow) {
                    TtcUtil.onEvent(113, JsonUtils.toJson(new FollowEvent(article.userKey)));
                } else {
                    TtcUtil.onEvent(114, JsonUtils.toJson(new FollowEvent(article.userKey)));
                }

                articleClickListener.onFollowClick(v, article.userKey, doIFollow);
                notifyDataSetChanged();
            }
        });

        // Passing -1 stops and detaches any playing video before the more menu opens.
        holder._ibMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (position < 0) return;
                Article article = articleList.get(position);
                articleClickListener.onMoreClick(v, article);
                updateVisibleItemPosition(-1);
            }
        });

        // The score callback adds heat if the reported score is positive. likeClickListener is
        // called only when doILikeIt is true after articleClickListener.onLikeClick returns, and
        // the same flag picks event 104 or 105.
        View.OnClickListener onLikeClickListener = view -> {
            int position = holder.getAdapterPosition();
            if (position < 0) return;
            Article article = articleList.get(position);
            articleClickListener.onLikeClick(article, score -> {
                updateHeatScore(article, holder, score);
            });
            if (likeClickListener != null) {
                if (article.doILikeIt) {
                    likeClickListener.onLikeClick(article);
                }
            }
            updateLikedArticle(article, holder);

            if (article.doILikeIt) {
                ContentAuthorCreateTimeEvent event = new ContentAuthorCreateTimeEvent(article.articleId, article.userKey, article.regDate != null ? article.regDate.getTime() + "" : "");
                TtcUtil.onEvent(104, JsonUtils.toJson(event));
            } else {
                TtcUtil.onEvent(105, JsonUtils.toJson(new ContentEvent(article.articleId)));
            }
        };
        holder._ibLike.setOnClickListener(onLikeClickListener);

        // The like-count label and its switcher share one listener that opens the liker list for
        // the article.
        View.OnClickListener onLikeCountClickListener = view -> {
            int position = holder.getAdapterPosition();
            if (position < 0) return;
            Article article = articleList.get(position);
            articleClickListener.onLikeCountClick(view, article.articleId);
        };
        holder._tvLikes.setOnClickListener(onLikeCountClickListener);
        holder._tsLikeCountSwitcher.setOnClickListener(onLikeCountClickListener);

        // One listener serves the comment button and the count text; the view id picks which event
        // is logged.
        View.OnClickListener onCommentButtonClickListener = view -> {
            int position = holder.getAdapterPosition();
            if (position < 0) return;
            Article article = articleList.get(position);
            articleClickListener.onCommentClick(view, article.articleId, article.sourceForFP, null);
            switch (view.getId()) {
                case R.id.article_entry_comment_button:
                    AliveAgent.logEvent("video", new EventBuilder()
                            .setPageID("106")
                            .setActionID("29")
                            .build());
                    break;
                case R.id.article_entry_comment_count_text:
                    AliveAgent.logEvent("video", new EventBuilder()
                            .setPageID("106")
                            .setActionID("28")
                            .build());
                    break;
                default:
                    break;
            }
        };

        holder._ibComment.setOnClickListener(onCommentButtonClickListener);
        holder._tvCommentCountText.setOnClickListener(onCommentButtonClickListener);

        // Opens sharing, stops video playback, and logs the share only when a page id is known.
        holder._ibShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (position < 0) return;
                Article article = articleList.get(position);
                articleClickListener.onShareClick(v, article);
                updateVisibleItemPosition(-1);
                String pageId = PageFrom.getPageId(context);
                if (!TextUtils.isEmpty(pageId)) {
                    AliveAgent.logEvent("video", new EventBuilder()
                            .setPageID(pageId)
                            .setActionID("140")
                            .setObjectID(article.articleId)
                            .setExtra(JsonUtils.toJson(new ShareButton(article.userKey, 0)))
                            .build());
                }
            }
        });

        // Both the click listener and the optional download listener receive the article after
        // playback is stopped.
        holder._ibDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (position < 0) return;
                Article article = articleList.get(position);
                articleClickListener.onDownloadClick(v, article);
                updateVisibleItemPosition(-1);
                if (downloadClickListener != null) {
                    downloadClickListener.onDownloadClick(article);
                }
            }
        });
    }

    /**
     * Non-positive scores are ignored. The added amount shown is measured from getActualHeatScore
     * before and after; for example, going from 100 to 130 shows the new total and "+" followed by
     * the formatted 30, and then the heat animation runs.
     */
    private void updateHeatScore(Article article, ArticleViewHolder holder, int score) {
        if (score <= 0) return;
        int oldHeatScore = article.getActualHeatScore();
        article.addHeatScore(score);

        String finalHeat = Utils.numberFormat(article.getActualHeatScore());
        holder.tvHeatScore.setText(finalHeat);


        String addHeat = Utils.numberFormat(article.getActualHeatScore() - oldHeatScore);
        holder.tvHeatAddScore.setText(String.format("+%s", addHeat));

        animatorHelper.animateHeatScore(holder);
    }

    /**
     * Climbs level parents: level 2 gives the grandparent, level 1 or less gives the parent, and
     * the result is null if the chain ends early.
     */
    private View findAncestorView(View view, int level) {
        View parent = (View) view.getParent();
        if (level > 1 && parent != null) {
            return findAncestorView(parent, level - 1);
        }
        return parent;
    }

    public interface OnLikeClickListener {
        void onLikeClick(Article article);
    }

    public interface OnDownloadClickListener {
        void onDownloadClick(Article article);
    }

    /**
     * Stored as the play button's tag; bindView always resets it to PLAY.
     */
    enum PlayButtonState {PLAY, REPLAY}

    /**
     * Holder for the trailing row that shows progress while more articles load.
     */
    protected static class LoadingViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.view_progress_logo)
        View _progressLogoView;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Hidden rows are made invisible and also scaled to zero height, so they keep their layout
         * slot but draw nothing.
         */
        public void bindView(boolean loading) {
            _progressLogoView.setVisibility(loading ? View.VISIBLE : View.INVISIBLE);
            _progressLogoView.setScaleY(loading ? 1f : 0f);
        }
    }

    protected static class HeaderViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.image_place_holder)
        View _placeHolder;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Applies the height once, just before the next draw; the listener removes itself and
         * returns false so that draw is skipped.
         */
        public void bindView(int imageHeight) {
            _placeHolder.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    _placeHolder.getViewTreeObserver().removeOnPreDrawListener(this);
                    ViewGroup.LayoutParams params = _placeHolder.getLayoutParams();
                    params.height = imageHeight;
                    return false;
                }
            });
        }
    }

    public interface OnAnalyzeListener {
        void onAnalyze(Article article);
    }

    /**
     * Holder for one article row; its views are bound in the constructor and refilled by bindView
     * each time the row is reused.
     */
    public static class ArticleViewHolder extends RecyclerView.ViewHolder implements HashTagHelper.OnHashTagClickListener {
        @BindColor(R.color.style_color_accent)
        int _cAccent;
        @BindView(R.id.article_entry_player_root)
        FrameLayout _flPlayerContainer;
        @BindView(R.id.article_entry_profile_nickname_text)
        TextView _tvProfileNicknameText;
        @BindView(R.id.article_entry_comment_count_text)
        TextView _tvCommentCountText;
        @BindView(R.id.article_entry_reg_date_text)
        TextView _tvRegDateText;
        @BindView(R.id.tv_likes)
        TextView _tvLikes;
        @BindView(R.id.article_entry_like_count_container)
        View _vLikeCountContainer;
        @BindView(R.id.article_entry_like_count_text)
        TextSwitcher _tsLikeCountSwitcher;
        @BindView(R.id.tv_heat_score)
        public TextView tvHeatScore;
        @BindView(R.id.tv_heat_add_score)
        TextView tvHeatAddScore;
        @BindView(R.id.tv_views)
        TextView tvViews;
        @BindView(R.id.tv_watches)
        TextView tvWatches;
        @BindView(R.id.ll_view)
        View llView;
        @BindView(R.id.article_entry_content_text)
        TextView _tvContentText;
        @BindView(R.id.tv_dot)
        TextView tvDot;
        @BindView(R.id.article_entry_liked_user_name_text)
        TextView _tvLikedUserNameText;
        @BindView(R.id.article_entry_profile_image)
        ImageView _ivProfileImage;
        @BindView(R.id.article_entry_profile_power_image)
        ImageView _ivProfilePowerImage;
        @BindView(R.id.article_entry_play_button)
        ImageButton _ibPlay;
        @BindView(R.id.article_entry_like_button)
        ImageButton _ibLike;
        @BindView(R.id.article_entry_comment_button)
        ImageButton _ibComment;
        @BindView(R.id.article_entry_share_button)
        ImageButton _ibShare;
        @BindView(R.id.article_entry_download_button)
        ImageButton _ibDownload;
        @BindView(R.id.article_entry_follow_button)
        ImageButton _ibFollow;
        @BindView(R.id.article_entry_more_button)
        ImageButton _ibMore;
        @BindView(R.id.article_entry_private_state_image)
        ImageView _ivPrivateState;
        @BindView(R.id.article_entry_thumbnail)
        ImageView _ivThumbnail;
        @BindView(R.id.view_progress_logo)
        View _vProgressLogo;
        @BindView(R.id.article_entry_comment_divider)
        View _vCommentDivider;
        @BindView(R.id.article_entry_comment_list_view)
        NonScrollListView _nslCommentList;
        @BindView(R.id.fl_ad_container)
        View flAdContainer;
        @BindView(R.id.view_space)
        View space;

        @BindView(R.id.ll_card_container_root)
        View llCardContainer;
        @BindView(R.id.tv_card_title)
        TextView tvCardTitle;
        @BindView(R.id.tv_card_pick_desc)
        TextView tvCardPickDesc;
        @BindView(R.id.iv_card_bg)
        ImageView ivCardBg;
        @BindView(R.id.tv_come_on)
        TextView tvComeOn;
        public int state;
        @BindView(R.id.ads_banner_container)
        FrameLayout adContainer;
        @BindView(R.id.layout_challenge)
        ChallengeArticleLayout challengeArticleLayout;
        @BindView(R.id.iv_hat)
        ImageView ivHat;
        /**
         * Article from the most recent bindView call.
         */
        private Article article;

        private OnArticleClickListener articleClickListener;
        private Context context;
        private String userKey;
        /**
         * The adapter's shared list; removeVideoView removes entries from it.
         */
        private List<VideoView> videoViews;

        /**
         * Binding must happen before setupHashTags, which needs the accent color and the content
         * text view.
         */
        public ArticleViewHolder(View itemView, OnArticleClickListener articleClickListener,
                                 String userKey, List<VideoView> videoViews) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            context = itemView.getContext();
            this.articleClickListener = articleClickListener;
            this.userKey = userKey;
            this.videoViews = videoViews;
            setupHashTags();
        }

        /**
         * The view count shows only to the author and only when it is above zero; 1 takes the
         * singular label and larger counts the plural one.
         */
        private void updateViewCount(Article article) {
            if (Objects.equals(userKey, article.userKey) && article.viewCount > 0) {
                llView.setVisibility(View.VISIBLE);
                tvWatches.setText(Utils.numberFormat(article.viewCount));
                if (article.viewCount > 1) {
                    tvViews.setText(R.string.string_id_views);
                } else {
                    tvViews.setText(R.string.string_id_view);
                }
            } else {
                llView.setVisibility(View.GONE);
            }
            updateDotVisibility();
        }

        /**
         * The dot separating likes and views shows only when both parts are visible, so it is
         * recomputed after either one changes.
         */
        private void updateDotVisibility() {
            if (llView.getVisibility() == View.VISIBLE && _vLikeCountContainer.getVisibility() == View.VISIBLE) {
                tvDot.setVisibility(View.VISIBLE);
            } else {
                tvDot.setVisibility(View.GONE);
            }
        }

        /**
         * Hashtags in the content text get the accent color, and clicks on them go to
         * onHashTagClicked.
         */
        private void setupHashTags() {
            HashTagHelper hashTagHelper = HashTagHelper.Creator.create(_cAccent, this);
            hashTagHelper.handle(_tvContentText);
        }

        /**
         * The count container hides at zero likes; above 1 the plural label is used.
         */
        protected void bindLike(Article article) {
            _vLikeCountContainer.setVisibility(article.likeCount > 0 ? View.VISIBLE : View.GONE);
            _tsLikeCountSwitcher.setCurrentText(Utils.numberFormat(article.likeCount));
            if (article.likeCount > 1) {
                _tvLikes.setText(R.string.string_id_likes);
            } else {
                _tvLikes.setText(R.string.string_id_like);
            }
            updateDotVisibility();
        }

        /**
         * Binds without ad or card; hasNextCard false keeps the bottom spacer visible.
         */
        public void bindView(Article article, int visibleItemPosition) {
            bindView(article, visibleItemPosition, null, null, false, 0, null);
        }

        public Article getArticle() {
            return article;
        }

        /**
         * Empty tags are ignored; otherwise this opens the tag screen and logs the tag when a page
         * id is known.
         */
        @Override
        public void onHashTagClicked(String hashTag) {
            if (TextUtils.isEmpty(hashTag)) return;
            Intents.toTag(context, hashTag);
            String pageId = PageFrom.getPageId(context);
            if (!TextUtils.isEmpty(pageId)) {

                AliveAgent.logEvent("video", new EventBuilder()
                        .setPageID(pageId)
                        .setActionID("121")
                        .setExtra(JsonUtils.toJson(new Keyword(hashTag)))
                        .build());
            }
        }

        @OnClick({R.id.tv_heat_score, R.id.article_entry_hot_button})
        void onHeatClick(View view) {
            Intents.toHeatIntroduce(context);
        }

        /**
         * The index is stepped back after each removal because later children shift down by one.
         */
        public void removeVideoView() {
            for (int i = 0; i < _flPlayerContainer.getChildCount(); i++) {
                View view = _flPlayerContainer.getChildAt(i);
                if (view instanceof VideoView) {
                    _flPlayerContainer.removeView(view);
                    videoViews.remove(view);
                    i--;
                }
            }
        }

        /**
         * Rows are recycled, so every part is reset for the new article. The old ad is cleared and
         * a banner is added only if it is visible. A card logs an impression and is marked seen,
         * and its id goes into savedCardIds so a later updateArticleList keeps it. The card also
         * makes the whole row open the challenge list; without one, the row click listener is
         * cleared.
         */
        public void bindView(Article article, int visibleItemPosition, View adView, ChallengeCard card, boolean hasNextCard, int todayCardPickCount, List<Integer> savedCardIds) {
            this.article = article;

            flAdContainer.setVisibility(View.GONE);
            if (adContainer.getChildCount() > 0) {
                adContainer.removeAllViews();
            }
            if (adView != null && adView.getVisibility() == View.VISIBLE) {
                //移除父布局
                if (adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }
                flAdContainer.setVisibility(View.VISIBLE);
                adContainer.addView(adView);
            }
            if (hasNextCard) {
                space.setVisibility(View.GONE);
            } else {
                space.setVisibility(View.VISIBLE);
            }

            // A card is shown only when there is a positive pick count to report.
            if (card != null && todayCardPickCount > 0) {
                AliveAgent.logEvent("home", new EventBuilder()
                        .setPageID("112")
                        .setActionID("255")
                        .setExtra(JsonUtils.toJson(new ChallengeCardStat(card.position, card.challengeId, todayCardPickCount)))
                        .build());
                SpManager.getInstance().setCardSaw(card.cardId);
                if (savedCardIds != null) {
                    savedCardIds.add(card.cardId);
                }
                llCardContainer.setVisibility(View.VISIBLE);
                GlideApp.with(context).load(card.backgroundUrl)
                        .into(ivCardBg);
                tvCardTitle.setText(context.getString(R.string.card_challenge_title, card.challengeName));
                tvCardPickDesc.setText(context.getString(R.string.today_card_pick, todayCardPickCount));
                itemView.setOnClickListener(v -> {
                    Intents.toChallengeVideoList(context, card.challengeId, 0, card.challengeName);
                    AliveAgent.logEvent("home", new EventBuilder()
                            .setPageID("112")
                            .setActionID("256")
                            .setExtra(JsonUtils.toJson(new ChallengeCardStat(card.position, card.challengeId, todayCardPickCount)))
                            .build());
                });
            } else {
                llCardContainer.setVisibility(View.GONE);
                itemView.setOnClickListener(null);
            }

            challengeArticleLayout.setData(article);


            String heatScore = Utils.numberFormat(article.getActualHeatScore());
            tvHeatScore.setText(heatScore);

            GlideApp.with(context)
                    .load(article.profilePicPath)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.ic_default_user_small)
                    .error(R.drawable.ic_default_user_small)
                    .circleCrop()
                    .into(_ivProfileImage);
            GlideApp.with(context)
                    .load(article.powerLvSmallIcon)
                    .into(_ivProfilePowerImage);
            // An empty hat path clears any image left from a recycled row.
            String hatPath = article.activityHatPath;
            if (!TextUtils.isEmpty(hatPath)) {
                GlideApp.with(context)
                        .load(hatPath)
                        .into(ivHat);
            } else {
                GlideApp.with(context).clear(ivHat);
            }
            // The transparent "_" acts as a gap between the black name and the gray suffix.
            if (!TextUtils.isEmpty(article.likedUserName)) {
                SpannableStringBuilder builder = new SpannableStringBuilder();
                SpannableString str1 = new SpannableString(article.likedUserName);
                str1.setSpan(new ForegroundColorSpan(Color.BLACK), 0, str1.length(), 0);
                builder.append(str1);
                SpannableString space = new SpannableString("_");
                space.setSpan(new ForegroundColorSpan(Color.TRANSPARENT), 0, space.length(), 0);
                builder.append(space);
                SpannableString str2 = new SpannableString(context.getResources().getString(R.string.article_friends_like_this));
                str2.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.text_color_gray)), 0, str2.length(), 0);
                builder.append(str2);
                // we set text of likeUserNameText as builder
                _tvLikedUserNameText.setText(builder, TextView.BufferType.SPANNABLE);
                _tvLikedUserNameText.setVisibility(View.VISIBLE);
            } else {
                _tvLikedUserNameText.setVisibility(View.GONE);
            }
            _tvProfileNicknameText.setText(article.userName);
            // State 2 shows the private-state image.
            _ivPrivateState.setVisibility(article.articleState == 2 ? View.VISIBLE : View.GONE);
            _tvRegDateText.setText(Utils.dateToString(article.regDate));
            bindLike(article);
            _ibLike.setImageResource((article.doILikeIt ? R.drawable.ic_love_checked : R.drawable.btn_love));
            // The "view all" text appears only above three comments, matching the three kept
            // inline by updateArticleComment.
            if (article.commentCount > 3) {
                _tvCommentCountText.setVisibility(View.VISIBLE);
                String commentCountFormatText = context.getResources().getString(R.string.article_view_all_comments);
                _tvCommentCountText.setText(String.format(commentCountFormatText, Utils.numberFormat(article.commentCount)));
            } else {
                _tvCommentCountText.setVisibility(View.GONE);
            }

            // The user key is read again at bind time; download shows only when it matches the
            // author key, ignoring case.
            String currentUserKey = PrefHelper.getInstance().getUserKey();
            String authorKey = article.userKey;

            if (!TextUtils.isEmpty(currentUserKey) && !TextUtils.isEmpty(authorKey)) {
                currentUserKey = currentUserKey.toLowerCase();
                authorKey = authorKey.toLowerCase();
                _ibDownload.setVisibility(currentUserKey.equals(authorKey) ? View.VISIBLE : View.GONE);
            } else {
                _ibDownload.setVisibility(View.GONE);
            }

            // Follow is hidden when the follow flag is unknown, no user is signed in, the article
            // is the user's own, the author is blocked, or the user already follows them.
            if (article.doIFollow == null || TextUtils.isEmpty(currentUserKey) || currentUserKey.equals(authorKey)) {
                _ibFollow.setVisibility(View.GONE);
            } else if (article.isBlocked != null && article.isBlocked) {
                _ibFollow.setVisibility(View.GONE);
            } else if (article.doIFollow) {
                _ibFollow.setVisibility(View.GONE);
            } else {
                _ibFollow.setVisibility(View.VISIBLE);
                _ibFollow.setImageResource(R.drawable.ic_follow);
            }
            // The placeholder is square for square videos and 16:9 otherwise; a 0.1-size thumbnail
            // loads first.
            GlideApp.with(context)
                    .load(article.videoThumbnailPath)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(article.width == article.height ? R.drawable.bg_article_place_holder_1x1 : R.drawable.bg_article_place_holder_16x9)
                    .override(article.width, article.height)
                    .fitCenter()
                    .thumbnail(0.1f)
                    .into(_ivThumbnail);
            // A new comment adapter is built on every bind; a click on a comment passes its id on
            // to the comment screen.
            CommentListAdapter commentListAdapter = new CommentListAdapter(context);
            commentListAdapter.setOnCommentClickListener((view, commentId) -> articleClickListener.onCommentClick(view, article.articleId, article.sourceForFP, commentId));
            commentListAdapter.updateCommentList(article.getCommentList());
            _nslCommentList.setAdapter(commentListAdapter);

            String articleBody = article.articleBody;
            if (!TextUtils.isEmpty(articleBody)) {
                _tvContentText.setText(articleBody);
                _tvContentText.setVisibility(View.VISIBLE);
            } else {
                _tvContentText.setVisibility(View.GONE);
            }
            // The play state and video are reset before the auto-play check, so a recycled row
            // never keeps another article's player.
            _ibPlay.setVisibility(View.VISIBLE);
            _ibPlay.setImageResource(R.drawable.ic_article_play);
            _ibPlay.setTag(PlayButtonState.PLAY);
            _vProgressLogo.setVisibility(View.GONE);
            removeVideoView();
            updateViewCount(article);
            if (visibleItemPosition == getAdapterPosition()) {
                // auto play video according to the setting.
                if (PrefHelper.getInstance().getPrefAutoPlayVideo()) {
                    // Auto-play goes through the thumbnail's click listener, the same path as a
                    // user tap.
                    _ivThumbnail.performClick();
                }
            }
        }

        /**
         * True when the player container holds a MyVideoView that is not detached.
         */
        boolean hasActiveVideo() {
            for (int i = 0; i < _flPlayerContainer.getChildCount(); i++) {
                View v = _flPlayerContainer.getChildAt(i);
                if (v instanceof MyVideoView) {
                    if (!((MyVideoView) v).isDetached()) {
                        return true;
                    }
                }
            }
            return false;
        }
    }
}
