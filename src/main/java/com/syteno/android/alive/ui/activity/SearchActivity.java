/*
 * Runs a search screen with two pages, users and videos, shown in a ViewPager linked to tabs, plus
 * a SearchView in the toolbar menu. Page fragments add themselves to a SparseArray when created,
 * keyed by the position in their arguments, and remove themselves when detached. Query changes,
 * submits, tab switches, refreshes, load-more and scroll-to-top calls are sent to the fragment at
 * the selected tab position through that array. Query calls cast that fragment to
 * OnQuerySubmitListener. Closing the search view or pressing toolbar back finishes the activity
 * and logs an analytics event.
 */
package com.syteno.android.alive.ui.activity;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.syteno.android.alive.PrefHelper;
import com.syteno.android.alive.R;
import com.syteno.android.alive.statistics.AliveAgent;
import com.syteno.android.alive.statistics.EventBuilder;
import com.syteno.android.alive.ui.fragment.BaseFragment;
import com.syteno.android.alive.ui.fragment.SearchArticleFragment;
import com.syteno.android.alive.ui.fragment.SearchUserFragment;
import com.google.android.material.tabs.TabLayout;

import timber.log.Timber;

public class SearchActivity extends NewBaseArticleActivity
        implements BaseFragment.FragmentStateChangeListener, TabLayout.OnTabSelectedListener {

    /**
     * Passing 0, 0 to overridePendingTransition opens the screen with no transition animation;
     * onPause does the same when the activity is finishing, so it also closes without one.
     */
    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, SearchActivity.class));
        activity.overridePendingTransition(0, 0);
    }

    @BindView(R.id.search_entry_option_tab_layout)
    TabLayout tlOption;

    @BindView(R.id.search_entry_view_pager)
    ViewPager vpViewPager;

    private String[] tabTitles;

    /**
     * Pages keyed by pager position, filled by onFragmentCreated and emptied by
     * onFragmentDetached; every lookup by selected tab position reads this array, so a position
     * whose fragment is not registered gives null.
     */
    private final SparseArray<BaseFragment> fragments = new SparseArray<>(2);

    private SearchView searchView;

    @Override
    public boolean canSwipeRefreshChildScrollUp() {
        // Walks the tabs in order and returns false at the first position with no registered
        // fragment; otherwise it returns canScrollVertically of the first visible fragment.
        // Example: both pages registered, only page 1 visible, so page 1's answer is returned.
        for (int i = 0; i < tlOption.getTabCount(); i++) {
            BaseFragment fragment = fragments.get(i);
            if (fragment == null) {
                return false;
            }
            if (fragment.getUserVisibleHint()) {
                return fragment.canScrollVertically();
            }
        }
        return false;
    }

    @Override
    protected String getScreenName() {
        return "SearchScreen";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // Called after setContentView because it sets up the layout's pager and tab views.
        clearPreparingContent();
        setCurrentUserKey(PrefHelper.getInstance().getUserKey());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search, menu);
        final MenuItem searchItem = menu.findItem(R.id.action_search);

        final SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // Returning false here means the menu is not shown and searchView stays null, so the
        // tab-selection handler exits without doing anything.
        if (searchManager == null) {
            return false;
        }

        searchView = (SearchView) searchItem.getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // setIconified(false) opens the field already expanded; clearFocus right after keeps it
        // from taking focus on open.
        searchView.setIconified(false);
        searchView.clearFocus();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                Timber.d("position %s, query %s", tlOption.getSelectedTabPosition(), query);
                if (searchView == null) {
                    return true;
                }
                searchView.clearFocus();

                OnQuerySubmitListener submitListener =
                        (OnQuerySubmitListener) (fragments.get(tlOption.getSelectedTabPosition()));
                submitListener.onQuerySubmit(query);
                requestDataRefresh();

                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                OnQuerySubmitListener submitListener =
                        (OnQuerySubmitListener) (fragments.get(tlOption.getSelectedTabPosition()));
                submitListener.onQueryChange(newText);
                return false;
            }
        });

        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                SearchActivity.this.finish();
                AliveAgent.logEvent(
                        "search",
                        new EventBuilder()
                                .setPageID("108")
                                .setActionID("84")
                                .build()
                );
                return false;
            }
        });

        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    AliveAgent.logEvent(
                            "search",
                            new EventBuilder()
                                    .setPageID("108")
                                    .setActionID("31")
                                    .build()
                    );
                }
            }
        });

        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AliveAgent.logEvent("search",
                new EventBuilder()
                        .setPageID("110")
                        .setActionID("138")
                        .build()
        );
    }

    @Override
    public void onFragmentCreated(BaseFragment fragment) {
        fragment.onDataRefresh();
        if (fragment.getArguments() != null) {
            fragments.put(fragment.getArguments().getInt("fragment_extra_position"), fragment);
        }
    }

    @Override
    public void onFragmentDetached(BaseFragment fragment) {
        if (fragment.getArguments() != null) {
            fragments.remove(fragment.getArguments().getInt("fragment_extra_position"));
        }
    }

    @Override
    public void onPageChangeRequest(int direction) {
        Timber.d("onPageChangeRequest : %s", direction);
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (isFinishing()) {
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public void onSyncResponse() {
        onRefreshingStateChanged(false);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        Timber.d("onTabReselected");
        fragments.get(tlOption.getSelectedTabPosition()).scrollToTop();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        Timber.d("onTabSelected");
        if (searchView == null) {
            return;
        }
        searchView.clearFocus();
        OnQuerySubmitListener submitListener =
                (OnQuerySubmitListener) (fragments.get(tlOption.getSelectedTabPosition()));
        submitListener.onQuerySubmit(searchView.getQuery().toString());
        requestDataRefresh();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        Timber.d("onTabUnselected");
    }

    @Override
    protected void requestDataLoad() {
        fragments.get(tlOption.getSelectedTabPosition()).onDataLoadMore();
    }

    @Override
    protected void requestDataRefresh() {
        super.requestDataRefresh();
        fragments.get(tlOption.getSelectedTabPosition()).onDataRefresh();
    }

    @Override
    protected void setupToolbarButton() {
        if (tbToolbar != null) {
            tbToolbar.setNavigationIcon(R.drawable.ic_global_menu_back);
            tbToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SearchActivity.this.finish();
                    AliveAgent.logEvent("search",
                            new EventBuilder()
                                    .setPageID("108")
                                    .setActionID("84")
                                    .build()
                    );
                }
            });
        }
    }

    private void clearPreparingContent() {
        // The title count sets both the page count and the offscreen limit; with two titles the
        // limit is 2, so neither page is destroyed while the user swipes and both stay in the
        // registry.
        tabTitles = new String[]{
                getString(R.string.users),
                getString(R.string.videos)
        };

        final SearchPagerAdapter pagerAdapter = new SearchPagerAdapter(getSupportFragmentManager());
        vpViewPager.setAdapter(pagerAdapter);
        vpViewPager.setOffscreenPageLimit(tabTitles.length);
        // Extends the tab layout's own page listener, so each override calls super first to keep
        // the tab indicator in step with the pager.
        vpViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tlOption) {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                // Swipe-to-refresh is allowed only while the pager is idle, so a sideways drag
                // cannot start a refresh; every page is then told the pager scrolled.
                enableDisableSwipeRefresh(state == ViewPager.SCROLL_STATE_IDLE);
                for (int i = 0; i < tlOption.getTabCount(); i++) {
                    fragments.get(i).onPageScrolled();
                }
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Position 0 and position 1 each log their own action ID; any other position logs
                // nothing.
                switch (position) {
                    case 0:
                        AliveAgent.logEvent("search",
                                new EventBuilder()
                                        .setPageID("108")
                                        .setActionID("32")
                                        .build()
                        );
                        break;
                    case 1:
                        AliveAgent.logEvent("search",
                                new EventBuilder()
                                        .setPageID("108")
                                        .setActionID("33")
                                        .build()
                        );
                        break;
                    default:
                        break;
                }
            }
        });
        tlOption.setupWithViewPager(vpViewPager);
        // The activity's tab callbacks are added after the tabs are linked to the pager.
        tlOption.addOnTabSelectedListener(this);
    }

    /**
     * Builds the pages on demand; getCount follows the title array, so only positions 0 and 1 are
     * requested.
     */
    private class SearchPagerAdapter extends FragmentPagerAdapter {

        public SearchPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    // Each factory receives its pager position.
                    return SearchUserFragment.newInstance(position);
                case 1:
                    return SearchArticleFragment.newInstance(position);
                default:
                    // Unreachable while there are two titles; any other position throws.
                    throw new RuntimeException("there is no type that matches the type " +
                            position + " + make sure your using types correctly");
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

    }

    /**
     * Every page fragment is cast to this type on query submit, query change and tab selection, so
     * each page must implement it.
     */
    public interface OnQuerySubmitListener {
        void onQueryChange(String query);

        void onQuerySubmit(String query);
    }

}
