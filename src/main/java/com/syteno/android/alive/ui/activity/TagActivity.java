/*
 * Shows the articles for one hashtag in two tabs, popular and latest, each a PopularFragment built
 * from the tag in the launching intent. Only the popular page also gets the article id from the
 * intent; the latest page gets null. Both extras are read in onCreate before clearPreparingContent
 * builds the pages. Page switches and destruction are logged, and reselecting a tab scrolls that
 * page to the top.
 */
package com.syteno.android.alive.ui.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.syteno.android.alive.R;
import com.syteno.android.alive.statistics.AliveAgent;
import com.syteno.android.alive.statistics.EventBuilder;
import com.syteno.android.alive.ui.adapter.base.ViewPagerAdapter;
import com.syteno.android.alive.ui.fragment.BaseFragment;
import com.syteno.android.alive.ui.fragment.PopularFragment;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 最新 && 人気 のArtile一覧
 *
 */
public class TagActivity extends NewBaseArticleActivity {

    /**
     * Also used for the toolbar title; a missing extra makes the title "#null" through string
     * concatenation.
     */
    public static final String EXTRA_TAG = "extra_tag";

    public static final String EXTRA_ARTICLE_ID = "extra_article_id";
    @BindView(R.id.bv_tabs)
    TabLayout tabLayout;

    @BindView(R.id.vp_pager)
    ViewPager viewPager;

    private String tag;
    private String articleId;

    /**
     * The item list is captured by the reselect listener, and its index order matches tab
     * position.
     */
    private void clearPreparingContent() {
        final List<ViewPagerAdapter.Item> items = new ArrayList<>(2);
        // The popular page is built with the article id and 1, the latest page with null and 2.
        items.add(new ViewPagerAdapter.Item(
                getString(R.string.popular),
                PopularFragment.newInstance(tag, articleId, 1)
        ));
        items.add(new ViewPagerAdapter.Item(
                getString(R.string.latest),
                PopularFragment.newInstance(tag, null, 2)
        ));

        final ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager(), items);

        // content ref
        viewPager.setAdapter(adapter);

        // tabs ref
        tabLayout.setupWithViewPager(viewPager);

        // The object ID is position + 1, so the first page logs 1 and the second logs 2.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(final int position) {
                AliveAgent.logEvent(
                        "tag_list",
                        new EventBuilder()
                                .setPageID("114")
                                .setActionID("87")
                                .setObjectID(String.valueOf(position + 1))
                                .build()
                );
            }
        });

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Skips a null tab and a negative position, which a Tab not placed in a layout
                // reports.
                if (null == tab || 0 > tab.getPosition()) {
                    return;
                }

                ViewPagerAdapter.Item item = items.get(tab.getPosition());
                // Uses the fragment instance stored in the item, so scrollToTop reaches the page
                // the adapter was given.
                BaseFragment fragment = (BaseFragment) item.getFragment();
                fragment.scrollToTop();
            }
        });
    }

    @Override
    protected String getScreenName() {
        return "TAG_SCREEN";
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tag);
        tag = getIntent().getStringExtra(EXTRA_TAG);

        // toolbar title
        setupToolbarText("#" + tag);
        // Read after the title is set but before clearPreparingContent, which needs both tag and
        // articleId.
        articleId = getIntent().getStringExtra(EXTRA_ARTICLE_ID);

        clearPreparingContent();
    }

    @Override
    protected void onDestroy() {
        // The leave event is logged after the base class finishes its own teardown.
        super.onDestroy();
        AliveAgent.logEvent(
                "tag_list",
                new EventBuilder()
                        .setPageID("114")
                        .setActionID("138")
                        .build()
        );
    }
}
