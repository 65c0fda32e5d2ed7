/*
 * Drives the single vertical list of the discovery screen from one Data10201 response. The list
 * holds an optional hot challenge carousel, a featured banner pager, a weekly hot block, one row
 * per tag or challenge tag, ad rows slotted between the tags, and a closing "no more" row.
 * updateDiscoverList stores the response, builds one ad view per configured ad position and
 * refreshes the list. getItemCount, getItemViewType and onBindViewHolder then map each adapter
 * position to a section using the same offset arithmetic. The challenge holder hands its adapter
 * back to this class so that refreshChallenge and resetChallengeNew can reach it.
 */
package com.syteno.android.alive.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torlelor.behavior.ui.ACNAdsBanner;
import com.torlelor.behavior.ui.ACNAdsCallback;
import com.syteno.android.alive.R;
import com.syteno.android.alive.repository.data.DO.ArticleDO;
import com.syteno.android.alive.repository.data.DO.response.Data10201;
import com.syteno.android.alive.repository.data.DO.response.TTCAD;
import com.syteno.android.alive.repository.data.DO.response.challenge.ChallengeInfo;
import com.syteno.android.alive.statistics.AliveAgent;
import com.syteno.android.alive.statistics.EventBuilder;
import com.syteno.android.alive.statistics.bean.AdPos;
import com.syteno.android.alive.statistics.bean.CHallengePickCount;
import com.syteno.android.alive.statistics.bean.CHallengeRemain;
import com.syteno.android.alive.statistics.bean.Keyword;
import com.syteno.android.alive.ui.Intents;
import com.syteno.android.alive.ui.widget.CirclePageIndicator;
import com.syteno.android.alive.ui.widget.HeadTailItemDecoration;
import com.syteno.android.alive.ui.widget.LoopViewPager;
import com.syteno.android.alive.ui.widget.WeeklyHotLayout;
import com.syteno.android.alive.util.AdBannerManager;
import com.syteno.android.alive.util.ChallengeTimeHelper;
import com.syteno.android.alive.util.JsonUtils;
import com.syteno.android.alive.util.UIUtils;
import com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DiscoveryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Set by ChallengeViewHolder's constructor and null until that holder is created, so the two
     * challenge methods do nothing before then. If several challenge holders are created, the last
     * one is the one kept.
     */
    private ChallengeAdapter challengeAdapter;
    private Context context;
    /**
     * Holds one ad view per entry of adConf.adPosition, in the same order, so
     * AdViewHolder.bindView can fetch an ad by its index in that array.
     */
    private List<View> adViews = new ArrayList<>();

    /**
     * Null until updateDiscoverList runs. getItemCount returns 0 while it is null, so no other
     * method is asked to read it before then.
     */
    private Data10201 discoverData;

    public DiscoveryAdapter(Context mContext, int adHeight) {
        this.context = mContext;
    }

    /**
     * True only when an ad config exists, its switch equals 1 and it lists at least one position.
     * It reads discoverData without a null check, so the data must be set first.
     */
    private boolean hasAds() {
        return discoverData.getAdConf() != null
                && discoverData.getAdConf().adSwitchState == 1
                && discoverData.getAdConf().adPosition != null
                && discoverData.getAdConf().adPosition.length > 0;
    }

    @Override
    public int getItemCount() {
        if (discoverData == null)
            return 0;
        // A null tag list counts as zero tags.
        int tagCount = discoverData.getTagArticles() == null ? 0 : discoverData.getTagArticles().size();
        int adCount = 0;
        if (hasAds()) {
            adCount = discoverData.getAdConf().adPosition.length;
            int[] adArray = discoverData.getAdConf().adPosition;
            // ads placed at or past the end of the tag list are not shown
            for (int i = 0; i < adArray.length; i++) {
                // Example with 5 tags: an ad at position 5 or 7 is dropped, while one at 4 is kept
                // and shows before the last tag.
                if (tagCount <= adArray[i])
                    adCount--;
            }
        }
        // The row count is the challenge header (0 or 1) plus featured, weekly, the tags, the "no
        // more" row and the visible ads. With a header, 5 tags and ad positions {1, 3}, that is 1
        // + 1 + 1 + 5 + 1 + 2 = 11.
        return countChallengeHeader() + 1 + 1 + tagCount + 1 + adCount;
    }


    @Override
    public int getItemViewType(int position) {
        // Checked first, so the last position is always the "no more" row and the ad and tag
        // arithmetic below never sees it.
        int TYPE_NO_MORE = 4;
        if (position == getItemCount() - 1)
            return TYPE_NO_MORE;
        // Without a challenge header, each position is shifted up by one. Featured then still
        // lands on case 1, and the tag arithmetic can always subtract 3.
        if (countChallengeHeader() == 0)
            position++;
        switch (position) {
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
                return 2;
            default:
                // Each ad sits in front of the tag whose index equals its value, and passing an
                // earlier ad decrements the position to stay in tag space. Trace with a header and
                // ascending positions {1, 3}: position 4 equals 1 + 3, so it is an ad. Position 7
                // is past 4 and drops to 6, which equals 3 + 3, so it is the second ad.
                if (hasAds()) {
                    int[] adArray = discoverData.getAdConf().adPosition;
                    for (int i = 0; i < adArray.length; i++) {
                        if (position == adArray[i] + 3)
                            return 5;
                        else if (position > adArray[i] + 3)
                            position--;
                    }

                }
                // What is left is a tag index. In the example, position 8 drops to 6 after passing
                // both ads, and 6 - 3 gives tag 3.
                Data10201.TagArticleBean bean = discoverData.getTagArticles().get(position - 3);
                // An objectType of 1 gives the plain tag row (type 3); any other value gives the
                // challenge tag row (type 6).
                return bean.getObjectType() == 1 ? 3 : 6;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the same type getItemViewType reports, so each cast matches the holder
        // that onCreateViewHolder built. Type 4 has no case and binds nothing.
        switch (getItemViewType(position)) {
            case 0:
                List<ChallengeInfo> list = discoverData.getHotChallengeList();
                ((ChallengeViewHolder) holder).bindView(list);
                break;
            case 1:
                List<Data10201.BannerListBean> list2 = discoverData.getBannerList();
                ((FeaturedViewHolder) holder).bindView(list2);
                break;
            case 2:
                ((WeeklyHotViewHolder) holder).bindView(discoverData.getWeeklyHotArticles());
                break;
            case 3:
                // Subtracting 3 with a header, or 2 without, gives a slot among the tags and ads
                // combined, where ad i occupies slot adPosition[i] + i. Each ad whose slot lies
                // before this one is then removed. With ads {1, 3}, slot 5 has ads at slots 1 and
                // 4 before it, which leaves tag 3.
                position = position - (2 + countChallengeHeader());
                if (hasAds()) {
                    int[] adArray = discoverData.getAdConf().adPosition;
                    int adInvisible = 0;
                    for (int i = 0; i < adArray.length; i++) {
                        if (adArray[i] + i < position)
                            adInvisible++;
                    }
                    position -= adInvisible;
                }
                Data10201.TagArticleBean bean = discoverData.getTagArticles().get(position);
                ((TagViewHolder) holder).bindView(bean);
                break;
            case 6:
                // This is the same slot-to-tag mapping as in the plain tag case, applied to a
                // challenge tag row.
                position = position - (2 + countChallengeHeader());
                if (hasAds()) {
                    int[] adArray = discoverData.getAdConf().adPosition;
                    int adInvisible = 0;
                    for (int i = 0; i < adArray.length; i++) {
                        if (adArray[i] + i < position)
                            adInvisible++;
                    }
                    position -= adInvisible;
                }
                Data10201.TagArticleBean bean1 = discoverData.getTagArticles().get(position);
                ((ChallengeTagViewHolder) holder).bindView(bean1);
                break;
            case 5:
                int[] adArray = discoverData.getAdConf().adPosition;
                position = position - (2 + countChallengeHeader());
                // Finds the i whose slot adPosition[i] + i matches; with ads {1, 3}, slot 4 gives
                // index 1. The slot number itself is used only if no entry matches.
                int adIndex = position;
                for (int i = 0; i < adArray.length; i++) {
                    if (position == adArray[i] + i) {
                        adIndex = i;
                        break;
                    }
                }
                ((AdViewHolder) holder).bindView(adIndex);
                break;
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder;
        View view;
        // Each view type reported by getItemViewType gets its own layout and holder. An unknown
        // type throws, because the method may not return null.
        switch (viewType) {
            case 0:
                view = LayoutInflater.from(context).inflate(R.layout.item_challenge, viewGroup, false);
                holder = new ChallengeViewHolder(view);
                break;
            case 1:
                view = LayoutInflater.from(context)
                        .inflate(R.layout.item_explorer_featured, viewGroup, false);
                holder = new FeaturedViewHolder(view);
                break;
            case 2:
                view = LayoutInflater.from(context).inflate(R.layout.layout_weekyhot, viewGroup, false);
                holder = new WeeklyHotViewHolder(view);
                break;
            case 3:
                view = LayoutInflater.from(context).inflate(R.layout.item_discover_tag, viewGroup, false);
                holder = new TagViewHolder(view);
                break;
            case 5:
                view = LayoutInflater.from(context).inflate(R.layout.item_discover_ad, viewGroup, false);
                holder = new AdViewHolder(view);
                break;
            case 4:
                view = LayoutInflater.from(context).inflate(R.layout.item_no_more, viewGroup, false);
                holder = new NoMoreViewHolder(view);
                break;
            case 6:
                view = LayoutInflater.from(context).inflate(R.layout.item_discover_challenge_tag, viewGroup, false);
                holder = new ChallengeTagViewHolder(view);
                break;
            default:
                throw new RuntimeException("there is no type that matches the type "
                        + viewType + " make sure your using types correctly");
        }
        return holder;
    }

    /**
     * Replays the challenge carousel's animation; this is a no-op until a challenge holder exists.
     */
    public void refreshChallenge() {
        if (challengeAdapter != null) {
            challengeAdapter.animate();
        }
    }

    /**
     * Clears the challenge carousel's "new" state through the stored adapter; this is a no-op
     * before a challenge holder exists.
     */
    public void resetChallengeNew() {
        if (challengeAdapter != null) {
            challengeAdapter.clearNew();
        }
    }

    /**
     * Expects a non-null response, because hasAds reads it immediately. Ad views are rebuilt only
     * when ads are enabled; otherwise the earlier list stays as it was, but no ad rows are
     * counted.
     */
    public void updateDiscoverList(Data10201 data) {
        this.discoverData = data;
        if (hasAds()) {
            adViews.clear();
            TTCAD adconf = data.getAdConf();
            // A banner is created for every configured position, including positions past the last
            // tag. This keeps adViews indexes aligned with adPosition.
            for (int i = 0; i < adconf.adPosition.length; i++) {
                // Copied into a final local so the click callback logs the position this banner
                // was created for.
                final int position = adconf.adPosition[i];
                ACNAdsBanner adBanner = new ACNAdsBanner();
                final View adView = adBanner.init(context,
                        AdBannerManager.getInstance(context).nextAdBannerId(1), 2);
                adBanner.setBannerCallback(new ACNAdsCallback() {
                    @Override
                    public void onAdFailedToLoad(int i) {
                        super.onAdFailedToLoad(i);
                        // A failed load collapses the ad view, and a later successful load shows
                        // it again. Both act on whichever row currently holds the view.
                        adView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                        AliveAgent.logEvent("home", new EventBuilder()
                                .setPageID("113")
                                .setActionID("174")
                                .setExtra(JsonUtils.toJson(new AdPos(position))).build());
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        adView.setVisibility(View.VISIBLE);
                    }
                });

                adViews.add(adView);

            }

        }
        // Called after the ad views are built, so rows bound during the refresh find adViews
        // already filled.
        notifyDataSetChanged();
    }

    /**
     * Returns 1 when the response has a non-empty hot challenge list and 0 otherwise. This is the
     * header offset used by getItemCount, getItemViewType and onBindViewHolder.
     */
    private int countChallengeHeader() {
        if (discoverData.getHotChallengeList() == null
                || discoverData.getHotChallengeList().size() == 0)
            return 0;
        return 1;
    }

    // 创建子Challenge的ViewHolder
    public class ChallengeViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.recycler_view)
        RecyclerView recyclerView;
        ChallengeAdapter adapter;
        private Context context;

        /**
         * The holder is non-static so it can write the outer challengeAdapter field. It builds a
         * horizontal carousel with 8 dp white dividers and 12 dp padding at the head and tail, and
         * one ChallengeAdapter is kept for every later bind.
         */
        public ChallengeViewHolder(@NonNull View itemView) {
            super(itemView);
            // Must run first, because recyclerView stays null until the binding assigns it.
            ButterKnife.bind(this, itemView);
            context = itemView.getContext();
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.addItemDecoration(new VerticalDividerItemDecoration.Builder(context)
                    .colorResId(R.color.white)
                    .size(UIUtils.dpToPx(8))
                    .build());
            recyclerView.addItemDecoration(new HeadTailItemDecoration(UIUtils.dpToPx(12)));
            recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            adapter = new ChallengeAdapter(context);
            recyclerView.setAdapter(adapter);

            DiscoveryAdapter.this.challengeAdapter = adapter;
        }

        /**
         * Only swaps the data in the existing adapter, unlike the tag rows, which create a new
         * adapter on each bind.
         */
        public void bindView(List<ChallengeInfo> list) {
            adapter.setData(list);
        }

        @OnClick(R.id.tv_all)
        void onAllClick() {
            // Opens the full challenge list and logs the tap. The binding routes the tv_all
            // label's clicks here.
            Intents.toAllChallenge(context);
            AliveAgent.logEvent("challenge", new EventBuilder()
                    .setPageID("113")
                    .setActionID("207")
                    .build());
        }
    }

    // 广告
    class AdViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ads_banner_container)
        FrameLayout adContainer;

        /**
         * The holder is non-static so bindView can read the outer adViews list.
         */
        public AdViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }

        /**
         * Moves a shared ad view into this row. Old children are cleared first, and the view is
         * detached from any earlier row, because Android throws when adding a view that already
         * has a parent. As a result, an ad view is shown in at most one row at a time.
         */
        public void bindView(int index) {
            View adView = adViews.get(index);
            if (adContainer.getChildCount() > 0)
                adContainer.removeAllViews();
            if (adView.getParent() != null)
                ((ViewGroup) adView.getParent()).removeView(adView);
            adContainer.addView(adView);
        }
    }

    // 创建热门聚合页的ViewHolder
    public static class WeeklyHotViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.flow_layout)
        WeeklyHotLayout weeklyHotLayout;

        public WeeklyHotViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        /**
         * Creates a new WeeklyAdapter on each bind. The click handler collects the article ids in
         * list order at click time and opens the weekly page with them.
         */
        public void bindView(final List<ArticleDO> articles) {
            WeeklyAdapter weeklyAdapter = new WeeklyAdapter(articles);
            weeklyHotLayout.setAdapter(weeklyAdapter);
            weeklyHotLayout.setWeeklyClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<String> ids = new ArrayList<>();
                    for (ArticleDO ado : articles) {
                        ids.add(ado.articleId);
                    }
                    Intents.toWeekly(v.getContext(), ids, null);
                    AliveAgent.logEvent("discover", new EventBuilder()
                            .setPageID("113")
                            .setActionID("78")
                            .build());
                }
            });
        }
    }

    // 创建精选横幅的ViewHolder
    public static class FeaturedViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.explorer_featured_entry_view_pager)
        LoopViewPager _vpFeaturedPager;
        @BindView(R.id.explorer_featured_entry_page_indicator)
        CirclePageIndicator _cpiIndicator;

        /**
         * The number of banners from the last non-null bind. A value of 0 keeps reattachment from
         * starting the rotation and makes each timer tick do nothing.
         */
        private int pageCount;
        /**
         * At most one timer runs at a time: startAutoScroll cancels the old one before scheduling,
         * and detaching or scrolling cancels it too.
         */
        private Timer timer;
        /**
         * Created on the first startAutoScroll call and tied to that thread's looper. Timer ticks
         * run on a background thread, so they post each page change through this handler.
         */
        private Handler handler;
        private Context context;

        public FeaturedViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            context = itemView.getContext();

            addPageListener();
            // Stops the rotation when the row leaves the window and restarts it on reattach, but
            // only once banners have been bound.
            itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (pageCount != 0) {
                        startAutoScroll();
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                }
            });
        }

        /**
         * A null list leaves the previous banners and timer untouched. Otherwise the pager is
         * reset to page 0, given a fresh adapter, reconnected to its indicator and restarted on
         * the 3 s rotation.
         */
        public void bindView(List<Data10201.BannerListBean> bannerListBeans) {
            if (bannerListBeans == null) {
                return;
            }
            _vpFeaturedPager.setCurrentItem(0);
            pageCount = bannerListBeans.size();
            FeaturedBannerPagerAdapter adapter = new FeaturedBannerPagerAdapter(context);
            adapter.updateList(bannerListBeans);
            _vpFeaturedPager.setAdapter(adapter);
            _cpiIndicator.setViewPager(_vpFeaturedPager);
            startAutoScroll();
        }

        private void addPageListener() {
            _vpFeaturedPager.setOnPageScrollListener(new LoopViewPager.OnPageScrollListener() {
                @Override
                public void onPageScrollStateChanged(int state) {
                    // Any nonzero scroll state cancels the rotation. Returning to state 0 restarts
                    // it with a full 3 s delay before the next page change.
                    if (state != 0) {
                        if (timer != null)
                            timer.cancel();
                        timer = null;
                    } else {
                        startAutoScroll();
                    }
                }
            });
        }

        private void startAutoScroll() {
            if (handler == null) {
                handler = new Handler();
            }
            final Runnable update = new Runnable() {
                public void run() {
                    if (pageCount != 0) {
                        int currentItem = _vpFeaturedPager.getCurrentItem();
                        currentItem++;
                        // Wraps after the last banner: with 3 banners, item 2 becomes 3, which
                        // equals pageCount, so it resets to 0.
                        if (currentItem == pageCount) {
                            currentItem = 0;
                        }
                        _vpFeaturedPager.setCurrentItem(currentItem, true);
                    }
                }
            };
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            timer = new Timer();
            // The first tick comes after 3000 ms, then one every 3000 ms.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    handler.post(update);
                }
            }, 3000, 3000);
        }
    }

    // 创建兴趣标签的ViewHolder
    public static class TagViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.recycler_view)
        RecyclerView recyclerView;
        @BindView(R.id.lay_tag)
        View layTag;
        @BindView(R.id.tv_tag)
        TextView tvTag;
        @BindView(R.id.tv_num)
        TextView tvNum;
        private Context context;

        /**
         * Sets up a horizontal article list with 1 dp white dividers and 16 dp padding at the head
         * and tail.
         */
        public TagViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            context = view.getContext();

            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.addItemDecoration(new VerticalDividerItemDecoration.Builder(context)
                    .colorResId(R.color.white)
                    .size(UIUtils.dpToPx(1))
                    .build());
            recyclerView.addItemDecoration(new HeadTailItemDecoration(UIUtils.dpToPx(16)));
            recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        }

        public void bindView(final Data10201.TagArticleBean bean) {
            tvTag.setText(bean.getTagName());
            String count;
            // Integer division truncates: 999 shows as "999", both 1000 and 1999 as "1k", and
            // 12500 as "12k".
            if (bean.getArticleNum() >= 1000) {
                count = bean.getArticleNum() / 1000 + "k";
            } else {
                count = bean.getArticleNum() + "";
            }
            tvNum.setText(count);
            
            // A new adapter and footer are built on each bind, so listeners set up for an earlier
            // bean do not carry over to a recycled row.
            TagAdapter tagAdapter = new TagAdapter(context, bean.getArticles());
            TagFooterItemView footerItemView = new TagFooterItemView();
            tagAdapter.addFooter(footerItemView);
            recyclerView.setAdapter(tagAdapter);

            // Shared by the header and the footer. Both open the tag page, and only the logged
            // action differs, depending on whether lay_tag was tapped.
            View.OnClickListener onFooterClickListener = v -> {
                Intents.toTag(context, bean.getTagName());
                if (v.getId() == R.id.lay_tag) {
                    AliveAgent.logEvent("discover", new EventBuilder()
                            .setPageID("113")
                            .setActionID("88")
                            .setExtra(JsonUtils.toJson(new Keyword(bean.getTagName()))).build());

                } else {
                    AliveAgent.logEvent("discover", new EventBuilder()
                            .setPageID("113")
                            .setActionID("90")
                            .setExtra(JsonUtils.toJson(new Keyword(bean.getTagName()))).build());

                }
            };
            layTag.setOnClickListener(onFooterClickListener);
            footerItemView.setOnClickListener(onFooterClickListener);

            tagAdapter.setOnTabClickListener(ado -> {
                // Tapping an article opens the tag page at that article and logs its id with the
                // tag name.
                Intents.toTag(context, ado.articleId, bean.getTagName());
                AliveAgent.logEvent("discover", new EventBuilder()
                        .setPageID("113")
                        .setActionID("89")
                        .setObjectID(ado.articleId)
                        .setExtra(JsonUtils.toJson(new Keyword(bean.getTagName()))).build());
            });
        }
    }

    public static class ChallengeTagViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.recycler_view)
        RecyclerView recyclerView;
        @BindView(R.id.lay_tag)
        View layTag;
        @BindView(R.id.tv_tag)
        TextView tvTag;
        @BindView(R.id.tv_num)
        TextView tvNum;
        @BindView(R.id.tv_time_end)
        TextView tvTimeEnd;
        @BindView(R.id.tv_time_right)
        TextView tvTimeRight;
        private Context context;

        public ChallengeTagViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            context = view.getContext();

            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.addItemDecoration(new VerticalDividerItemDecoration.Builder(context)
                    .colorResId(R.color.white)
                    .size(UIUtils.dpToPx(1))
                    .build());
            recyclerView.addItemDecoration(new HeadTailItemDecoration(UIUtils.dpToPx(16)));
            recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        }

        public void bindView(final Data10201.TagArticleBean bean) {
            tvTag.setText(bean.getChallengeName());
            // The end time arrives as a string of seconds, and parseLong throws
            // NumberFormatException on a non-numeric value. It is multiplied by 1000 wherever
            // milliseconds are needed.
            final long time = Long.parseLong(bean.getChallengeEndTime());
            // While the challenge is running, tvNum shows the participant count and tvTimeEnd
            // shows the time left. Once it has ended, both are hidden and the count moves to
            // tvTimeRight.
            if (!ChallengeTimeHelper.isEnd(time * 1000)) {
                tvNum.setVisibility(View.VISIBLE);
                tvTimeRight.setVisibility(View.GONE);
                tvTimeEnd.setVisibility(View.VISIBLE);
                tvTimeEnd.setText(ChallengeTimeHelper.endString(context, new Date(time * 1000)));
                String count = bean.getChallengeParticipateNum() + "";
                tvNum.setText(context.getString(R.string.xx_participate, count));
            } else {
                
                tvNum.setVisibility(View.GONE);
                tvTimeRight.setVisibility(View.VISIBLE);
                tvTimeEnd.setVisibility(View.GONE);
                String count = bean.getChallengeParticipateNum() + "";
                tvTimeRight.setText(context.getString(R.string.xx_participate, count));
            }

            ChallengeTagAdapter tagAdapter = new ChallengeTagAdapter(context, bean.getChallengeArticles());
            TagFooterItemView footerItemView = new TagFooterItemView();
            tagAdapter.addFooter(footerItemView);
            recyclerView.setAdapter(tagAdapter);

            View.OnClickListener onFooterClickListener = (v) -> {
                // Seconds left, computed at tap time and clamped at 0. An end of 1000 s with the
                // clock at 900 s gives 100, and an end already past gives 0.
                int leftTime = Math.max(0, (int) (time - (System.currentTimeMillis() / 1000L)));
                // The footer opens the challenge video list, while the header opens the challenge
                // intro; each logs its own action.
                if (v.getId() != R.id.lay_tag) {
                    Intents.toChallengeVideoList(context, bean.getChallengeId(), true, 0, bean.getChallengeName());
                    AliveAgent.logEvent("challenge", new EventBuilder()
                            .setPageID("113")
                            .setActionID("210")
                            .setExtra(JsonUtils.toJson(new CHallengeRemain(bean.getChallengeId(), bean.getChallengeParticipateNum(), leftTime))).build());

                } else {
                    Intents.toChallengeIntro(context, bean.getChallengeId());
                    AliveAgent.logEvent("challenge", new EventBuilder()
                            .setPageID("113")
                            .setActionID("208")
                            .setExtra(JsonUtils.toJson(new CHallengeRemain(bean.getChallengeId(), bean.getChallengeParticipateNum(), leftTime))).build());

                }
            };

            layTag.setOnClickListener(onFooterClickListener);
            footerItemView.setOnClickListener(onFooterClickListener);

            tagAdapter.setOnTabClickListener(ado -> {
                // The article id is parsed as an int, so a non-numeric id throws
                // NumberFormatException.
                Intents.toChallengeVideoList(context, true, bean.getChallengeId(), Integer.parseInt(ado.articleId), bean.getChallengeName());
                AliveAgent.logEvent("challenge", new EventBuilder()
                        .setPageID("113")
                        .setActionID("209")
                        .setExtra(JsonUtils.toJson(new CHallengePickCount(bean.getChallengeId(), Integer.parseInt(ado.articleId), ado.pickNum))).build());
            });
        }
    }

    /**
     * Holds the closing "no more" layout. onBindViewHolder has no case for its type, so nothing is
     * ever bound to it.
     */
    public static class NoMoreViewHolder extends RecyclerView.ViewHolder {
        public NoMoreViewHolder(View itemView) {
            super(itemView);
        }
    }
}
