/*
 * Shows one article list in two modes: the stored "recent" list while no query is set, or the
 * stored results for the submitted query. Refresh and load-more only ask SyncAdapter to fetch
 * pages; the list is filled later by two content observers on the search and recent URIs, which
 * reload from Article and clear the loading footer. The observers are registered in onResume and
 * unregistered in onPause, while the EventBus subscription lives from onCreate to onDestroy and
 * patches the adapter in place for comment and article changes. AliveAgent events are logged for
 * refreshes, submitted queries, downloads, likes and first-seen articles.
 */
package com.syteno.android.alive.ui.fragment;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syteno.android.alive.R;
import com.syteno.android.alive.model.Article;
import com.syteno.android.alive.model.event.ArticleEvent;
import com.syteno.android.alive.model.event.CommentEvent;
import com.syteno.android.alive.model.event.DeleteArticleEvent;
import com.syteno.android.alive.model.event.DeleteCommentEvent;
import com.syteno.android.alive.service.syncadapter.SyncAdapter;
import com.syteno.android.alive.statistics.AliveAgent;
import com.syteno.android.alive.statistics.EventBuilder;
import com.syteno.android.alive.statistics.bean.Author;
import com.syteno.android.alive.statistics.bean.AuthorAIChallengeId;
import com.syteno.android.alive.statistics.bean.Search;
import com.syteno.android.alive.ui.activity.SearchActivity;
import com.syteno.android.alive.ui.adapter.ArticleAdapter;
import com.syteno.android.alive.ui.adapter.ArticleItemAnimator;
import com.syteno.android.alive.ui.adapter.OnArticleClickListener;
import com.syteno.android.alive.util.JsonUtils;

import java.util.HashSet;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class SearchArticleFragment extends BaseFragment implements
        SearchActivity.OnQuerySubmitListener, ArticleAdapter.OnAnalyzeListener {

    /**
     * Observed for changes to stored search results, so the sync writer is expected to notify this
     * exact path under the article content URI.
     */
    private static final Uri SEARCH_URI = Article.CONTENT_URI.buildUpon()
            .appendPath("search")
            .build();
    /**
     * Observed for changes to the stored "recent" list, the list shown while no query is set.
     */
    private static final Uri RECENT_URI = Article.CONTENT_URI.buildUpon()
            .appendPath("recent")
            .build();

    @BindView(R.id.alive_recycler_view)
    RecyclerView rvArticleList;

    private ArticleAdapter adapter;
    private ContentObserver searchObserver;
    private ContentObserver recentObserver;
    /**
     * Null or empty selects recent mode everywhere in this class; only onQuerySubmit assigns it.
     */
    private String query;
    /**
     * Remembers which articles have already been logged in onAnalyze, so each one is logged at
     * most once per fragment instance; membership uses Article's equals and hashCode.
     */
    private Set<Article> analyzedArticles = new HashSet<>();

    /**
     * Runs from onCreateView after binding, so rvArticleList is set; a new adapter replaces the
     * old one whenever the view is recreated.
     */
    private void initRecyclerView() {
        adapter = new ArticleAdapter(getActivity(), false, true, this);
        // The host activity is cast directly, so a host that does not implement
        // OnArticleClickListener fails with ClassCastException here.
        adapter.setOnArticleClickListener((OnArticleClickListener) getActivity());
        //統計事件
        adapter.setOnDownloadClickListener(article -> AliveAgent.logEvent("share", new EventBuilder()
                .setPageID("108")
                .setActionID("94")
                .setObjectID(article.articleId)
                .setExtra(JsonUtils.toJson(new Author(article.userKey)))
                .build()));
        // Likes are logged under the same "share" event name as downloads, told apart by action id
        // and a larger extra payload.
        adapter.setOnLikeClickListener(article -> AliveAgent.logEvent("share", new EventBuilder()
                .setPageID("108")
                .setActionID("97")
                .setObjectID(article.articleId)
                .setExtra(JsonUtils.toJson(new AuthorAIChallengeId(article.userKey, article.sourceForFP, article.challengeId())))
                .build()));
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false) {
            @Override
            public boolean supportsPredictiveItemAnimations() {
                // Returning false stops the RecyclerView from running predictive pre-layout
                // animations, leaving item changes to ArticleItemAnimator.
                return false;
            }
        };
        rvArticleList.setLayoutManager(layoutManager);
        rvArticleList.setAdapter(adapter);
        rvArticleList.setItemAnimator(new ArticleItemAnimator());
        rvArticleList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Visible positions are recomputed only once scrolling settles, not on every
                // scroll frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    adapter.updateVisibleItemPosition();
                }
            }
        });
    }

    private void initContentObservers() {
        // Handler() takes the looper of the thread calling onCreate, the main thread, so onChange
        // and the adapter updates inside it run on the main thread.
        searchObserver = new ContentObserver(new Handler()) {
            @Override
            public void onChange(boolean selfChange) {
                // The single-argument callback forwards with a fixed URI so both callback forms
                // share one body.
                onChange(selfChange, SEARCH_URI);
            }

            @Override
            public void onChange(boolean selfChange, Uri uri) {
                // The host is told that a sync answered only when it implements
                // FragmentStateChangeListener; other hosts are skipped.
                if (getActivity() instanceof FragmentStateChangeListener) {
                    ((FragmentStateChangeListener) getActivity()).onSyncResponse();
                }
                // Reloads the stored results for the current query value.
                adapter.updateArticleList(Article.getSearchedArticleList(query));
                // Posted so it runs after the list update has been handed to the RecyclerView; the
                // loading footer is cleared each time, but visible positions are recomputed only
                // while the fragment is visible to the user.
                rvArticleList.post(new Runnable() {
                    @Override
                    public void run() {
                        adapter.updateLoadingState(false);
                        if (getUserVisibleHint()) {
                            adapter.updateVisibleItemPosition();
                        }
                    }
                });
            }
        };

        recentObserver = new ContentObserver(new Handler()) {
            @Override
            public void onChange(boolean selfChange) {
                onChange(selfChange, RECENT_URI);
            }

            @Override
            public void onChange(boolean selfChange, Uri uri) {
                // the recent list is only shown while no query is set
                if (!TextUtils.isEmpty(query)) {
                    return;
                }
                if (getActivity() instanceof FragmentStateChangeListener) {
                    ((FragmentStateChangeListener) getActivity()).onSyncResponse();
                }
                // Reloads the stored recent list; this is reached only in recent mode because of
                // the query check above.
                adapter.updateArticleList(Article.getTypedArticleList("recent"));
                rvArticleList.post(new Runnable() {
                    @Override
                    public void run() {
                        adapter.updateLoadingState(false);
                        if (getUserVisibleHint()) {
                            adapter.updateVisibleItemPosition();
                        }
                    }
                });
            }
        };
    }

    /**
     * The position is stored as a fragment argument under "fragment_extra_position".
     */
    public static BaseFragment newInstance(int position) {
        SearchArticleFragment fragment = new SearchArticleFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("fragment_extra_position", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public boolean canScrollVertically() {
        // A direction of -1 asks whether the list can still scroll up, so this is false exactly
        // when the list is at its top.
        return rvArticleList.canScrollVertically(-1);
    }

    @Override
    public void onAnalyze(Article article) {
        // Only the first analysis of an article is logged; later calls for an equal article do
        // nothing.
        if (!analyzedArticles.contains(article)) {
            AliveAgent.logEvent("search", new EventBuilder()
                    .setPageID("108")
                    .setActionID("135")
                    .setObjectID(article.articleId)
                    .setExtra(JsonUtils.toJson(new Author(article.userKey)))
                    .build());
            analyzedArticles.add(article);
        }
    }

    /**
     * ThreadMode.MAIN delivers on the main thread, which the adapter update requires.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentEvent(CommentEvent event) {
        adapter.updateArticleComment(event.getArticleId(),
                event.getCommentId(),
                event.getUserName(),
                event.getUserKey(),
                event.getComment(),
                event.getAddHeatScore(),
                event.getParentId());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Observers are created here, before onResume registers them, so registration never sees a
        // null observer.
        initContentObservers();
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recycler, container, false);
        // The binder is stored in mUnBinder.
        mUnBinder = ButterKnife.bind(this, view);
        initRecyclerView();
        // Every view creation starts with a refresh, which drops stored rows and requests the
        // first page again.
        onDataRefresh();
        return view;
    }

    @Override
    public boolean isEmptyContent() {
        return false;
    }

    @Override
    public void onDataLoadMore() {
        // The footer is shown first; each early return hides it again, otherwise an observer hides
        // it once the requested page is stored.
        adapter.updateLoadingState(true);
        if (TextUtils.isEmpty(query)) {
            // The last stored article id acts as the paging cursor; an empty id means nothing is
            // stored yet, so there is nothing to page from.
            String lastArticleId = Article.getTypedLastArticleId("recent");
            if (TextUtils.isEmpty(lastArticleId)) {
                adapter.updateLoadingState(false);
                return;
            }
            SyncAdapter.requestSyncArticleList("recent", lastArticleId, 2);
        } else {
            String lastArticleId = Article.getSearchedLastArticleId(query);
            if (TextUtils.isEmpty(lastArticleId)) {
                adapter.updateLoadingState(false);
                return;
            }
            // The search path does the same with the query-specific cursor.
            SyncAdapter.requestSyncSearchArticleList(query, lastArticleId, 2);
        }
    }

    @Override
    public void onDataRefresh() {
        AliveAgent.logEvent("search", new EventBuilder()
                .setPageID("108")
                .setActionID("39")
                .build());
        // Recent mode: stored recent rows are deleted, then the first page is requested with an
        // empty cursor.
        if (TextUtils.isEmpty(query)) {
            Article.deleteAllTypedArticle("recent");
            SyncAdapter.requestSyncArticleList("recent", "", 3);
            enableAutoLoadMore(rvArticleList);
        } else {
            // Queries shorter than two characters are not searched: for "a" nothing is deleted or
            // requested and only the host is notified, while "ab" deletes its stored results and
            // requests the first page.
            if (query.length() < 2) {
                if (getActivity() instanceof FragmentStateChangeListener) {
                    ((FragmentStateChangeListener) getActivity()).onSyncResponse();
                }
            }
            else {
                Article.deleteAllSearchArticle(query);
                SyncAdapter.requestSyncSearchArticleList(query, "", 3);
                enableAutoLoadMore(rvArticleList);
            }
        }
    }

    @Override
    public void onPageScrolled() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteArticleEvent(DeleteArticleEvent event) {
        adapter.deleteArticle(event.getArticleId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteCommentEvent(DeleteCommentEvent event) {
        adapter.deleteComment(event.getArticleId(), event.getCommentId(), event.getReduceHeatScore());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onModifyArticleEvent(ArticleEvent event) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getActivity() != null) {
            getActivity().getContentResolver().unregisterContentObserver(searchObserver);
            getActivity().getContentResolver().unregisterContentObserver(recentObserver);
        }
        // NO_POSITION marks that no item counts as visible while paused.
        adapter.updateVisibleItemPosition(RecyclerView.NO_POSITION); // set to no visible item
    }

    @Override
    public void onQueryChange(String newText) {
        Timber.d("onQueryChange %s", newText);
    }

    @Override
    public void onQuerySubmit(String query) {
        // Only the query and an event are recorded here; the list changes on the next
        // onDataRefresh, onResume or observer callback.
        this.query = query;
        AliveAgent.logEvent("search", new EventBuilder()
                .setPageID("108")
                .setActionID("134")
                .setExtra(JsonUtils.toJson(new Search(query, 2)))
                .build());
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            // The stored list is shown immediately on resume, before any sync reply arrives.
            if (!TextUtils.isEmpty(query)) {
                adapter.updateArticleList(Article.getSearchedArticleList(query));
            } else {
                adapter.updateArticleList(Article.getTypedArticleList("recent"));
            }
        }
        if (getActivity() != null) {
            // notifyForDescendants is false, so only notifications for these exact URIs reach the
            // observers.
            getActivity().getContentResolver().registerContentObserver(SEARCH_URI, false,
                    searchObserver);
            getActivity().getContentResolver().registerContentObserver(RECENT_URI, false,
                    recentObserver);
        }
    }

    @Override
    public void onVisible(boolean visible) {
        if (visible) {
            // Visibility toggles between recomputing visible items and clearing them with
            // NO_POSITION.
            adapter.updateVisibleItemPosition();
        } else {
            adapter.updateVisibleItemPosition(RecyclerView.NO_POSITION);
        }
    }

    @Override
    public void scrollToTop() {
        rvArticleList.smoothScrollToPosition(0);
    }
}
