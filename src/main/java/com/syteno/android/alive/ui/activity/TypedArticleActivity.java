/*
 * Shows one category of articles, picked by a type string from the launching intent, in a vertical
 * RecyclerView filled from the local article store. The type decides the screen name, the toolbar
 * title and the content URI that is watched for changes. onCreate sets these up, then starts a
 * full refresh: it deletes the cached articles of that type and asks the sync adapter to fetch
 * them again. When the sync writes, the ContentObserver re-reads the list into the adapter and
 * stops the refresh spinner; it also scrolls once to the article whose id was passed in. The
 * observer is registered only while the activity is resumed, and the three ids survive recreation
 * through the saved-instance bundle.
 */
package com.syteno.android.alive.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.syteno.android.alive.PrefHelper;
import com.syteno.android.alive.R;
import com.syteno.android.alive.model.Article;
import com.syteno.android.alive.service.syncadapter.SyncAdapter;
import com.syteno.android.alive.statistics.AliveAgent;
import com.syteno.android.alive.statistics.EventBuilder;
import com.syteno.android.alive.statistics.bean.Author;
import com.syteno.android.alive.statistics.bean.AuthorAIChallengeId;
import com.syteno.android.alive.ui.adapter.ArticleAdapter;
import com.syteno.android.alive.ui.adapter.ArticleItemAnimator;
import com.syteno.android.alive.util.JsonUtils;
import com.syteno.android.alive.util.UIUtils;

import java.util.List;

import timber.log.Timber;

/**
 * Typed article activity
 */
public class TypedArticleActivity extends NewBaseArticleActivity {
    /**
     * These keys are shared by the launch intent and the saved-instance bundle, so onCreate reads
     * the same names from either source.
     */
    private static final String EXTRA_ARTICLE_TYPE = "extra_article_type";
    private static final String EXTRA_ARTICLE_ID = "extra_article_id";

    private static final String EXTRA_ID = "extra_id";

    @BindView(R.id.typed_article_entry_article_list)
    RecyclerView rvTypedArticleList;

    /**
     * Created in setupToolbar during onCreate. requestDataRefresh, requestDataLoad and the
     * observer all dereference it, so setupToolbar must run before the first refresh.
     */
    private ArticleAdapter articleAdapter;
    /**
     * Stays null when articleType is null or not one of the five known types, and onResume then
     * registers no observer.
     */
    private Uri contentUri;
    private ContentObserver contentObserver;

    /**
     * Set when a target article id was supplied. Cleared only after the observer has actually
     * scrolled to that article.
     */
    private boolean pendingScrollToArticle;
    private LinearLayoutManager layoutManager;

    private String articleType;
    private String articleId;
    /**
     * Used as the sync starting point in place of articleId when Article.isOrderedById reports
     * true for the current type.
     */
    private String extraId;

    /**
     * Any of the three strings may be null; the activity then treats the type as unknown or shows
     * no target article.
     */
    public static void startActivityWithArticleInfo(Activity activity,
        String articleType, String articleId, String extraId) {
        Intent intent = new Intent(activity, TypedArticleActivity.class);
        intent.putExtra(EXTRA_ARTICLE_TYPE, articleType);
        intent.putExtra(EXTRA_ARTICLE_ID, articleId);
        intent.putExtra(EXTRA_ID, extraId);
        activity.startActivity(intent);
    }

    @Override
    public boolean canSwipeRefreshChildScrollUp() {
        // canScrollVertically(-1) is true while the list is not showing its first row at the top.
        return rvTypedArticleList.canScrollVertically(-1);
    }

    @Override
    protected String getScreenName() {
        // A switch on a null String throws NullPointerException, so null is handled first. Unknown
        // types fall through to the same generic name.
        if (articleType == null) {
            return "ArticleListScreen";
        }

        switch (articleType) {
            case "featured":
                return "FeaturedArticleScreen";
            case "timeline":
                return "FeedArticleScreen";
            case "dailyHot":
                return "DailyHotArticleScreen";
            case "weeklyHot":
                return "WeeklyHotScreen";
            case "recent":
                return "RecentArticleScreen";
        }
        return "ArticleListScreen";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_typed_article);

        // A first launch reads the intent. After recreation the bundle written by
        // onSaveInstanceState is read, so an articleId cleared to "" after scrolling stays cleared
        // instead of reverting to the intent's value.
        if (savedInstanceState == null) {
            articleType = getIntent().getStringExtra(EXTRA_ARTICLE_TYPE);
            articleId = getIntent().getStringExtra(EXTRA_ARTICLE_ID);
            extraId = getIntent().getStringExtra(EXTRA_ID);
        } else {
            articleType = savedInstanceState.getString(EXTRA_ARTICLE_TYPE);
            articleId = savedInstanceState.getString(EXTRA_ARTICLE_ID);
            extraId = savedInstanceState.getString(EXTRA_ID);
        }

        // Must run after the ids are read, because it derives pendingScrollToArticle from
        // articleId.
        clearPreparingContent();

        setupSwipeProgressViewOffset(UIUtils.calculateActionBarSize(this));
        setToolbarTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rvTypedArticleList.smoothScrollToPosition(0);
            }
        });
        // Order matters here. setupSwipeRefresh computes contentUri, initObservers builds the
        // observer that reads it, and setupToolbar creates the adapter that requestDataRefresh
        // needs.
        setupSwipeRefresh();
        initObservers();
        setupToolbar();
        setCurrentUserKey(PrefHelper.getInstance().getUserKey());
        requestDataRefresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AliveAgent.logEvent("article_list",
            new EventBuilder().setPageID("106")
                .setActionID("138")
                .build());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // While paused, sync writes no longer reach the adapter. onResume re-reads the list from
        // the database to catch up.
        getContentResolver().unregisterContentObserver(contentObserver);
        articleAdapter.updateVisibleItemPosition(RecyclerView.NO_POSITION);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (articleAdapter != null) {
            // Reloads the list because changes made while the activity was paused were not
            // observed.
            articleAdapter.updateArticleList(Article.getTypedArticleList(articleType));
            articleAdapter.updateVisibleItemPosition();
        }
        if (contentUri != null) {
            getContentResolver().registerContentObserver(contentUri, true, contentObserver);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(EXTRA_ARTICLE_TYPE, articleType);
        outState.putString(EXTRA_ARTICLE_ID, articleId);
        outState.putString(EXTRA_ID, extraId);
    }

    @Override
    protected void requestDataLoad() {
        // Loading-flag changes are posted, so they reach the adapter on a later pass of the main
        // loop and not inside the current callback.
        rvTypedArticleList.post(new Runnable() {
            @Override
            public void run() {
                articleAdapter.updateLoadingState(true);
            }
        });

        // The last cached article id is the paging cursor. With none cached there is nothing to
        // continue from, so the loading indicator is switched back off and no sync is requested.
        String lastArticleId = Article.getTypedLastArticleId(articleType);
        if (TextUtils.isEmpty(lastArticleId)) {
            rvTypedArticleList.post(new Runnable() {
                @Override
                public void run() {
                    articleAdapter.updateLoadingState(false);
                }
            });
            return;
        }

        SyncAdapter.requestSyncArticleList(articleType, lastArticleId, 2);
    }

    @Override
    protected void requestDataRefresh() {
        super.requestDataRefresh();
        // Cached articles of this type are deleted before syncing, so the observer's next read
        // shows only freshly synced rows.
        Article.deleteAllTypedArticle(articleType);
        enableAutoLoadMore(rvTypedArticleList);
        articleAdapter.updateVisibleItemPosition(RecyclerView.NO_POSITION);
        String id;
        // Types ordered by id start from extraId, others from articleId. A null or empty choice
        // becomes "", so the sync request never receives null.
        if (Article.isOrderedById(articleType)) {
            id = extraId;
        } else {
            id = articleId;
        }
        id = TextUtils.isEmpty(id) ? "" : id;
        SyncAdapter.requestSyncArticleList(articleType, id, 3);
    }

    /**
     * Only sets contentUri, by appending the type to the articles URI as one path segment; for
     * example "featured" gives CONTENT_URI/featured.
     */
    private void setupSwipeRefresh() {
        if (articleType == null) {
            return;
        }
        switch (articleType) {
            case "featured":
                contentUri = Article.CONTENT_URI.buildUpon()
                    .appendPath("featured").build();
                break;
            case "timeline":
                contentUri = Article.CONTENT_URI.buildUpon().appendPath("timeline")
                    .build();
                break;
            case "dailyHot":
                contentUri = Article.CONTENT_URI.buildUpon()
                    .appendPath("dailyHot").build();
                break;
            case "weeklyHot":
                contentUri = Article.CONTENT_URI.buildUpon()
                    .appendPath("weeklyHot").build();
                break;
            case "recent":
                contentUri = Article.CONTENT_URI.buildUpon().appendPath("recent")
                    .build();
                break;
        }
    }

    private void initObservers() {
        // new Handler() uses the looper of the thread running onCreate, the main thread, so
        // onChange can touch views directly.
        contentObserver = new ContentObserver(new Handler()) {
            @Override
            public void onChange(boolean selfChange) {
                // The one-argument callback forwards to the two-argument form, supplying the
                // watched URI.
                onChange(selfChange, contentUri);
            }

            @Override
            public void onChange(boolean selfChange, Uri uri) {
                Timber.i("Content onChange: selfChange %s, uri: %s", selfChange, uri.toString());
                // Any change to the watched data ends the pull-to-refresh indicator.
                onRefreshingStateChanged(false);
                List<Article> articleList = Article.getTypedArticleList(articleType);
                articleAdapter.updateArticleList(articleList);
                rvTypedArticleList.post(new Runnable() {
                    @Override
                    public void run() {
                        articleAdapter.updateLoadingState(false);
                    }
                });
                // If the target article is not in the list yet, the method returns here with the
                // flag still set, so a later change tries again.
                if (pendingScrollToArticle) {
                    Article article = Article.getArticle(articleId);
                    if (article == null || articleList == null) return;

                    int position = articleList.indexOf(article);
                    if (position < 0) return;

                    layoutManager.scrollToPositionWithOffset(position, 0);
                    pendingScrollToArticle = false;
                    // Clearing both ids makes the next requestDataRefresh sync from "" instead of
                    // from the target article.
                    articleId = "";
                    extraId = "";
                }

                // Posted so the adapter reads visible positions after the scroll above has been
                // laid out, and only while the user-facing resume state holds.
                rvTypedArticleList.post(() -> {
                    if (isUserResumed()) {
                        articleAdapter.updateVisibleItemPosition();
                    }
                });
            }
        };
    }

    private void setupToolbar() {
        // Builds the adapter and the list wiring rather than a toolbar. Download and like clicks
        // only log analytics events carrying the article id and author data.
        articleAdapter = new ArticleAdapter(this, false);
        articleAdapter.setOnArticleClickListener(this);
        articleAdapter.setOnDownloadClickListener(
            article -> AliveAgent.logEvent("share",
                new EventBuilder().setPageID("106")
                    .setActionID("94")
                    .setObjectID(article.articleId)
                    .setExtra(JsonUtils.toJson(new Author(article.userKey)))
                    .build()));
        articleAdapter.setOnLikeClickListener(
            article -> AliveAgent.logEvent("video",
                new EventBuilder().setPageID("106")
                    .setActionID("97")
                    .setObjectID(article.articleId)
                    .setExtra(JsonUtils.toJson(new AuthorAIChallengeId(article.userKey, article.sourceForFP, article.challengeId()))).build()));

        // Returning false turns off RecyclerView's predictive (pre-layout) item animations for
        // this list.
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean supportsPredictiveItemAnimations() {
                return false;
            }
        };
        rvTypedArticleList.setLayoutManager(layoutManager);
        rvTypedArticleList.setAdapter(articleAdapter);
        rvTypedArticleList.setItemAnimator(new ArticleItemAnimator());
        rvTypedArticleList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Once scrolling settles, the adapter recomputes which item is visible.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    articleAdapter.updateVisibleItemPosition();
                }
            }
        });
        enableAutoLoadMore(rvTypedArticleList);
    }

    private void clearPreparingContent() {
        // A non-empty articleId means the screen was opened to show one specific article.
        pendingScrollToArticle = !TextUtils.isEmpty(articleId);
        String title = "";
        if (articleType != null) {
            switch (articleType) {
                case "featured":
                    title = getString(R.string.toolbar_title_featured);
                    break;
                case "timeline":
                    title = getString(R.string.toolbar_title_feeds);
                    break;
                case "dailyHot":
                    title = getString(R.string.toolbar_title_daily_hot);
                    break;
                case "weeklyHot":
                    title = getString(R.string.toolbar_title_weekly_hot);
                    break;
                case "recent":
                    title = getString(R.string.explorer_title_recent);
                    break;
            }
        }
        // An unknown or null type leaves the title as "".
        setupToolbarText(title);
    }
}
