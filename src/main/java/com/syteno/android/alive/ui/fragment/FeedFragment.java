/*
 * Shows the "timeline" articles as a vertical list backed by Article's local store. onResume
 * reloads the list and registers a content observer on the timeline URI, which reloads again on
 * each change until onPause unregisters it. A refresh deletes the stored timeline articles and
 * requests a fresh sync, and load-more requests the page after the last stored article id. The
 * adapter is told which item is visible whenever scrolling settles, and that position is reset to
 * -1 on pause, refresh and page scroll.
 */
package com.syteno.android.alive.ui.fragment;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syteno.android.alive.R;
import com.syteno.android.alive.model.Article;
import com.syteno.android.alive.service.syncadapter.SyncAdapter;
import com.syteno.android.alive.ui.adapter.ArticleDetailAdapter;
import com.syteno.android.alive.ui.adapter.ArticleDetailItemAnimator;
import com.syteno.android.alive.ui.adapter.OnArticleItemClickListener;
import com.syteno.android.alive.util.UIUtils;
import com.syteno.android.alive.util.Utils;

import timber.log.Timber;

public class FeedFragment extends BaseFragment {
    /**
     * Built once from Article.CONTENT_URI with the path segment "timeline" appended; the observer
     * listens here and on its descendants.
     */
    private static final Uri timelineUri = Article.CONTENT_URI.buildUpon().appendPath("timeline").build();

    @BindView(R.id.fragment_feed_entry_article_list)
    RecyclerView rvArticleList;

    private ContentObserver contentObserver;
    private ArticleDetailAdapter adapter;

    public static Fragment newInstance(int position) {
        Fragment fragment = new FeedFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("fragment_extra_position", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentObserver();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_feed, container, false);
        mUnBinder = ButterKnife.bind(this, rootView);
        setupArticleList();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is reloaded before the visible position is computed, so the position refers to
        // the current contents.
        if (adapter != null) {
            adapter.updateArticleList(Article.getTypedArticleList("timeline"));
            adapter.updateVisibleItemPosition(UIUtils.findVisibleItemPosition(rvArticleList));
        }
        // Registered with notifyForDescendants true, so changes under any path below the timeline
        // URI also trigger a reload.
        getActivity().getContentResolver().registerContentObserver(timelineUri, true, contentObserver);
    }

    @Override
    public void onPause() {
        super.onPause();
        // -1 clears the visible position while the fragment is not shown.
        adapter.updateVisibleItemPosition(-1);
        getActivity().getContentResolver().unregisterContentObserver(contentObserver);
    }

    @Override
    public void onDataRefresh() {
        adapter.updateVisibleItemPosition(-1);
        Article.deleteAllTypedArticle("timeline");
        // A refresh starts from an empty article id with 0, while load-more passes the last stored
        // id with -1.
        SyncAdapter.requestSyncArticleList("timeline", "", 0);
        enableAutoLoadMore(rvArticleList);
    }

    @Override
    public void onDataLoadMore() {
        final String lastArticleId = Article.getTypedLastArticleId("timeline");
        // When no timeline article is stored, TextUtils.isEmpty is true for the null or empty id
        // and no request is made.
        if (!TextUtils.isEmpty(lastArticleId)) {
            SyncAdapter.requestSyncArticleList("timeline", lastArticleId, -1);
        }
    }

    @Override
    public void onPageScrolled() {
        if (adapter != null) adapter.updateVisibleItemPosition(-1);
    }

    @Override
    public boolean isEmptyContent() {
        return Utils.isEmpty(Article.getTypedArticleList("timeline"));
    }

    @Override
    public boolean canScrollVertically() {
        // canScrollVertically(-1) is true only when the list can still scroll up, that is, when it
        // is not at its top.
        return rvArticleList.canScrollVertically(-1);
    }

    @Override
    public void scrollToTop() {
        rvArticleList.smoothScrollToPosition(0);
    }

    private void initContentObserver() {
        contentObserver = new ContentObserver(new Handler()) {
            @Override
            public void onChange(boolean selfChange) {
                // Forwards to the two-argument callback with the timeline URI so both callback
                // forms share one path.
                onChange(selfChange, timelineUri);
            }

            @Override
            public void onChange(boolean selfChange, Uri uri) {
                Timber.i("Content onChange, selfChange: %s, uri: %s", selfChange, uri.toString());

                // The host activity hears about the sync response only if it implements
                // FragmentStateChangeListener.
                if (getActivity() instanceof FragmentStateChangeListener) {
                    ((FragmentStateChangeListener) getActivity()).onSyncResponse();
                }

                if (adapter != null) adapter.updateArticleList(Article.getTypedArticleList("timeline"));
            }
        };
    }

    private void setupArticleList() {
        adapter = new ArticleDetailAdapter(getActivity(), false);
        // The host activity must implement OnArticleItemClickListener, otherwise this cast throws
        // ClassCastException.
        adapter.setOnArticleItemClickListener((OnArticleItemClickListener) getActivity());

        LinearLayoutManager manager = new LinearLayoutManager(getContext()) {
            @Override
            public boolean supportsPredictiveItemAnimations() {
                return false;
            }
        };
        manager.setOrientation(LinearLayoutManager.VERTICAL);

        rvArticleList.setLayoutManager(manager);
        rvArticleList.setItemAnimator(new ArticleDetailItemAnimator());
        rvArticleList.setAdapter(adapter);
        rvArticleList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The visible position is recomputed only once scrolling stops, not on every
                // scroll step.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    adapter.updateVisibleItemPosition(UIUtils.findVisibleItemPosition(rvArticleList));
                }
            }
        });
    }
}
