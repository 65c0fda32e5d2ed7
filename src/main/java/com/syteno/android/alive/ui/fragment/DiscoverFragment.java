/*
 * Shows a three-column grid of tag explorer entries read from local TagExplorer data, with a
 * collapsible app bar and a search entry above it. The adapter is built only after the list's
 * first layout pass, so the resume path and the content observer both check it for null before
 * reloading. The content observer is created once in onCreate, registered on
 * TagExplorer.CONTENT_URI in onResume and unregistered in onPause. A refresh clears the local rows
 * and asks SyncAdapter for new ones, and later change notifications under that URI reload the grid
 * and collapse the header. The app bar's offset decides what canScrollVertically reports, and
 * entry clicks open either a typed article screen or a tag screen depending on the section code.
 */
package com.syteno.android.alive.ui.fragment;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.Nullable;
import com.google.android.material.appbar.AppBarLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syteno.android.alive.R;
import com.syteno.android.alive.model.TagExplorer;
import com.syteno.android.alive.service.syncadapter.SyncAdapter;
import com.syteno.android.alive.ui.activity.SearchActivity;
import com.syteno.android.alive.ui.Intents;
import com.syteno.android.alive.ui.activity.TypedArticleActivity;
import com.syteno.android.alive.ui.adapter.TagExplorerAdapter;
import com.syteno.android.alive.ui.widget.TagExplorerItemDecoration;
import com.syteno.android.alive.util.UIUtils;
import com.syteno.android.alive.util.Utils;

import timber.log.Timber;

/**
 * Host for the discover page that answers BaseFragment's paging and refresh callbacks, listens to
 * its own app bar offset, and receives item clicks from TagExplorerAdapter.
 */
public class DiscoverFragment extends BaseFragment
        implements AppBarLayout.OnOffsetChangedListener, TagExplorerAdapter.OnTagExplorerClickListener {

    @BindView(R.id.fragment_discover_entry_appbar_layout)
    AppBarLayout ablHeaderRoot;

    @BindView(R.id.fragment_discover_entry_explorer_list)
    RecyclerView rvExplorer;

    private ContentObserver contentObserver;
    private TagExplorerAdapter tagExplorerAdapter;
    /**
     * True only while the app bar's vertical offset is exactly 0, meaning fully expanded;
     * onOffsetChanged keeps it current.
     */
    private boolean appBarExpanded;

    /**
     * The position is stored in the arguments under "fragment_extra_position" so it survives
     * re-creation of the fragment.
     */
    public static BaseFragment newInstance(int position) {
        BaseFragment fragment = new DiscoverFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("fragment_extra_position", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The observer is built once here so that the same instance is registered in onResume and
        // unregistered in onPause.
        initContentObserver();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_discover, container, false);
        mUnBinder = ButterKnife.bind(this, rootView);
        setupAppBar();
        setupTagExplorerList();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // On the first resume the adapter may not exist yet because it is created in the first
        // global layout callback, so the reload is skipped then.
        if (tagExplorerAdapter != null) {
            tagExplorerAdapter.updateTagExplorerList(TagExplorer.getTagExplorerList());
        }
        // Passing true for notifyForDescendants makes changes to any URI beneath
        // TagExplorer.CONTENT_URI trigger the observer as well.
        getActivity().getContentResolver().registerContentObserver(TagExplorer.CONTENT_URI, true, contentObserver);
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().getContentResolver().unregisterContentObserver(contentObserver);
    }

    @Override
    public boolean canScrollVertically() {
        // Reports false while the app bar is fully expanded and true otherwise, whatever the
        // grid's own scroll position.
        return !appBarExpanded;
    }

    @Override
    public void onDataRefresh() {
        // Local rows are removed before the sync is requested; the grid is rebuilt from
        // TagExplorer when the observer reports a change.
        TagExplorer.deleteAll();
        SyncAdapter.requestSyncTagExplorer();
    }

    @Override
    public void onDataLoadMore() {
        Timber.d("onDataLoadMore");
    }

    @Override
    public boolean isEmptyContent() {
        return Utils.isEmpty(TagExplorer.getTagExplorerList());
    }

    @Override
    public void scrollToTop() {
        // Collapses the header with animation first, then scrolls the grid back to its first item.
        ablHeaderRoot.setExpanded(false, true);
        rvExplorer.smoothScrollToPosition(0);
    }

    @Override
    public void onPageScrolled() {
        Timber.d("onPageScrolled");
    }

    private void initContentObserver() {
        // A Handler built with no arguments uses the looper of the thread running onCreate, the
        // main thread, so onChange can touch views directly.
        contentObserver = new ContentObserver(new Handler()) {
            @Override
            public void onChange(boolean selfChange) {
                // The one-argument callback forwards to the two-argument one with the tag explorer
                // URI, so both paths share the same handling.
                onChange(selfChange, TagExplorer.CONTENT_URI);
            }

            @Override
            public void onChange(boolean selfChange, Uri uri) {
                Timber.i("Content onChange, selfChange: %s, uri: %s", selfChange, uri.toString());

                // The host activity is told about the sync response only if it implements
                // FragmentStateChangeListener.
                if (getActivity() instanceof FragmentStateChangeListener) {
                    ((FragmentStateChangeListener) getActivity()).onSyncResponse();
                }

                // View fields are set to null by the binding's unbind, and the adapter may not be
                // created yet, so each is checked before use.
                if (ablHeaderRoot != null) ablHeaderRoot.setExpanded(false, true);
                if (tagExplorerAdapter != null) {
                    tagExplorerAdapter.updateTagExplorerList(TagExplorer.getTagExplorerList());
                }

            }
        };
    }

    private void setupAppBar() {
        // The header starts collapsed, so appBarExpanded stays false until the user expands it.
        ablHeaderRoot.setExpanded(false, true);
        ablHeaderRoot.addOnOffsetChangedListener(this);
    }

    private void setupTagExplorerList() {
        // The adapter needs the list width, so it is created after the first layout pass
        rvExplorer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on the first call so the adapter, layout manager and
                // decoration are set up only once per view.
                rvExplorer.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                // The list's measured width in pixels is available only after layout, which is why
                // this runs inside the global layout callback.
                tagExplorerAdapter = new TagExplorerAdapter(getContext(), rvExplorer.getWidth());
                tagExplorerAdapter.setOnTagExplorerClickListener(DiscoverFragment.this);

                GridLayoutManager manager = new GridLayoutManager(getContext(), 3);
                manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // For example, a type 0 item at position 0 gets span 3 and fills a row,
                        // while the next three items of another type get span 1 each and share the
                        // following row.
                        final int size;
                        // View type 0 takes the whole row
                        switch (tagExplorerAdapter.getItemViewType(position)) {
                            case 0:
                                size = 3;
                                break;
                            default:
                                size = 1;
                        }
                        return size;
                    }
                });
                rvExplorer.setLayoutManager(manager);
                rvExplorer.setAdapter(tagExplorerAdapter);
                // The decoration gets a 1dp gap converted to pixels and the same span count of 3
                // that the grid uses.
                rvExplorer.addItemDecoration(new TagExplorerItemDecoration(UIUtils.dpToPx(1), 3));
            }
        });
    }

    @OnClick(R.id.fragment_discover_entry_search_layout)
    public void onSearchClick() {
        SearchActivity.startActivity(getActivity());
    }

    @Override
    public void onArticleClick(String sectionCode, String tagId, String articleId, String tagName) {
        // The four listed section codes open the typed article screen with the article id; any
        // other code opens the tag screen by tag name.
        switch (sectionCode) {
            case "featured":
            case "dailyHot":
            case "weeklyHot":
            case "timeline":
                TypedArticleActivity.startActivityWithArticleInfo(getActivity(), sectionCode, articleId, tagName);
                break;
            default:
                Intents.toTag(getActivity(), tagName);
                break;
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // The offset is 0 when fully expanded and negative while collapsing, so an offset of -120
        // sets appBarExpanded to false.
        appBarExpanded = verticalOffset == 0;
    }
}
