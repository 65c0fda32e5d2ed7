/*
 * Feeds a RecyclerView with an explorer screen built from a list of TagExplorer entries: a
 * featured pager on top, keyword and tag tiles, daily-hot and weekly-hot category rows, and a
 * feeds row at the end. getItemViewType maps each position to a row type, onCreateViewHolder
 * inflates one of three holder kinds for it, and onBindViewHolder fills the holder from a searched
 * entry, from the entry at that position, or from the row type alone. Taps on tiles and category
 * rows go to one OnTagExplorerClickListener and are logged through AliveAgent, while the featured
 * holder runs a timer-driven auto-scroll that starts on attach and stops on detach.
 */
package com.syteno.android.alive.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syteno.android.alive.GlideApp;
import com.syteno.android.alive.R;
import com.syteno.android.alive.model.Article;
import com.syteno.android.alive.model.TagExplorer;
import com.syteno.android.alive.statistics.AliveAgent;
import com.syteno.android.alive.statistics.EventBuilder;
import com.syteno.android.alive.statistics.bean.Keyword;
import com.syteno.android.alive.ui.widget.CirclePageIndicator;
import com.syteno.android.alive.ui.widget.LoopViewPager;
import com.syteno.android.alive.ui.widget.ScalePagerTransformer;
import com.syteno.android.alive.util.JsonUtils;
import com.syteno.android.alive.util.UIUtils;
import com.syteno.android.alive.util.Utils;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class TagExplorerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * Types 0 to 4 equal the positions 0 to 4 they are returned for, 5 covers every other middle
     * position and 6 the last position.
     */
    public static final int VIEW_TYPE_FEATURED = 0;
    public static final int VIEW_TYPE_KEYWORD = 1;
    public static final int VIEW_TYPE_TAG_FIRST = 2;
    public static final int VIEW_TYPE_TAG = 5;
    public static final int VIEW_TYPE_DAILY_HOT = 3;
    public static final int VIEW_TYPE_WEEKLY_HOT = 4;
    public static final int VIEW_TYPE_FEEDS = 6;
    public static final int SPAN_COUNT = 3;

    /**
     * Integer math multiplies first, so a 1080-pixel screen width gives 2160 / 3 = 720 pixels of
     * pager height.
     */
    private final int featuredHeight;
    /**
     * Set only through updateTagExplorerList and null before its first call; getItemViewType and
     * onBindViewHolder read it without a check, so they rely on getItemCount having reported rows.
     */
    private List<TagExplorer> explorerList;
    private final Context context;
    /**
     * A featured holder receives this at bind time, so a listener set later reaches the featured
     * pager only on its next bind, while tile and category handlers read the field at each tap.
     */
    private OnTagExplorerClickListener clickListener;

    public TagExplorerAdapter(Context context, int screenWidth) {
        this.context = context;
        featuredHeight = screenWidth*2/3;
    }

    @Override
    public int getItemCount() {
        return Utils.isEmpty(explorerList) ? 0 : explorerList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The last-position check runs before the switch, so the final row is always feeds even at
        // positions 0 to 4: with 4 entries position 3 is feeds instead of daily hot, with 1 entry
        // no featured row appears, and with 8 entries positions 5 and 6 are tags and 7 is feeds.
        final int size = explorerList.size();
        if (size-1 == position) {
            // the last position shows the feeds category.
            return VIEW_TYPE_FEEDS;
        }
        switch (position) {
            default: return VIEW_TYPE_TAG;
            case 0: return VIEW_TYPE_FEATURED;
            case 1: return VIEW_TYPE_KEYWORD;
            case 2: return VIEW_TYPE_TAG_FIRST;
            case 3: return VIEW_TYPE_DAILY_HOT;
            case 4: return VIEW_TYPE_WEEKLY_HOT;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Featured, keyword and first-tag rows ignore position: each scans the whole list for the
        // first entry of its type and binds nothing if none exists, leaving the holder as it was.
        int viewType = getItemViewType(position);
        switch(viewType) {
            case VIEW_TYPE_FEATURED:
                for(TagExplorer explorer : explorerList) {
                    if ("featured".equals(explorer.type)) {
                        ((FeaturedViewHolder)holder).bindView(explorer.articles, clickListener);
                        // This break only ends the search loop; the break after the loop leaves
                        // the switch.
                        break;
                    }
                }
                break;
            case VIEW_TYPE_KEYWORD:
                for(TagExplorer explorer : explorerList) {
                    if ("keyword".equals(explorer.type)) {
                        ((TagViewHolder)holder).bindView(explorer);
                        break;
                    }
                }
                break;
            case VIEW_TYPE_TAG_FIRST:
                for(TagExplorer explorer : explorerList) {
                    if ("tag".equals(explorer.type)) {
                         ((TagViewHolder)holder).bindView(explorer);
                         break;
                    }
                }
                break;
            case VIEW_TYPE_DAILY_HOT:
            case VIEW_TYPE_WEEKLY_HOT:
            // These rows carry no list data, so the entries at positions 3, 4 and the last are
            // never read.
            case VIEW_TYPE_FEEDS:
                ((CategoryViewHolder)holder).bindView(viewType);
                break;
            case VIEW_TYPE_TAG:
                // Middle rows use the entry at their own position and bind it only if its type is
                // tag; an entry of another type leaves the holder unbound.
                TagExplorer tagExplore = explorerList.get(position);
                if("tag".equals(tagExplore.type)) {
                    ((TagViewHolder)holder).bindView((TagExplorer) explorerList.get(position));
                }
                break;
            default:
                break;
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(context);
        View view;
        switch (viewType) {
            // The pager gets an 8 dp page gap, is asked to keep 10 off-screen pages, and takes
            // featuredHeight by editing its existing layout params in place.
            case VIEW_TYPE_FEATURED:
                view = inflater.inflate(R.layout.item_explorer_featured,parent,false);
                FeaturedViewHolder featuredViewHolder = new FeaturedViewHolder(view);
                featuredViewHolder._vpFeaturedPager.setPageMargin(UIUtils.dpToPx(8));
                featuredViewHolder._vpFeaturedPager.setOffscreenPageLimit(10);
                ViewGroup.LayoutParams params = featuredViewHolder._vpFeaturedPager.getLayoutParams();
                params.height = featuredHeight;
                featuredViewHolder._vpFeaturedPager.setPageTransformer(false, new ScalePagerTransformer());
                return  featuredViewHolder;
            // Keyword, first-tag and tag rows share one layout and holder; the thumbnail handler
            // is attached once here and finds the bound entry at tap time.
            case VIEW_TYPE_KEYWORD:
            case VIEW_TYPE_TAG_FIRST:
            case VIEW_TYPE_TAG:
                view = inflater.inflate(R.layout.item_explorer_tag, parent, false);
                TagViewHolder tagViewHolder = new TagViewHolder(view);
                setThumbnailClickListener(tagViewHolder);
                return tagViewHolder;
            case VIEW_TYPE_DAILY_HOT:
            case VIEW_TYPE_WEEKLY_HOT:
            case VIEW_TYPE_FEEDS:
                view = inflater.inflate(R.layout.item_explorer_category, parent, false);
                CategoryViewHolder categoryViewHolder = new CategoryViewHolder(view);
                setCategoryClickListener(categoryViewHolder);
                return categoryViewHolder;
            // Reached only for a value getItemViewType never returns.
            default:
                throw new RuntimeException("there is no type that matches the type "
                        + viewType + " make sure your using types correctly");
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder instanceof FeaturedViewHolder) {
            ((FeaturedViewHolder) holder).startAutoScroll();
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder instanceof FeaturedViewHolder) {
            FeaturedViewHolder featured = (FeaturedViewHolder) holder;
            // Nulling the field keeps later cancel checks in startAutoScroll and the scroll
            // listener from touching a finished timer.
            if (featured.timer != null) {
                featured.timer.cancel();
                featured.timer = null;
            }
        }
    }

    public void setOnTagExplorerClickListener(OnTagExplorerClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Replaces the list by reference and refreshes every row; since row types depend on list size,
     * a full refresh keeps the feeds row at the new last position.
     */
    public void updateTagExplorerList(List<TagExplorer> explorerList) {
        this.explorerList = explorerList;
        notifyDataSetChanged();
    }

    private void setCategoryClickListener(final CategoryViewHolder holder) {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Position is read at tap time because the listener stays with the holder across
                // rebinds; a negative value means the holder has no adapter position, for example
                // while its row is being removed, and the tap is dropped.
                int position = holder.getAdapterPosition();
                if (position < 0) {
                    return;
                }

                // The view type from getItemViewType decides: 3 is daily hot, 4 is weekly hot, and any
                // other category row opens the timeline. clickListener is not null-checked, so it
                // must be set before any click.
                switch (getItemViewType(position)) {
                    case 3:
                        clickListener.onArticleClick("dailyHot", null, null, null);
                        AliveAgent.logEvent("home",
                                new EventBuilder().setPageID("105").setActionID("17").build());
                        break;
                    case 4:
                        clickListener.onArticleClick("weeklyHot", null, null, null);
                        AliveAgent.logEvent("home",
                                new EventBuilder().setPageID("105").setActionID("18").build());
                        break;
                    default:
                        clickListener.onArticleClick("timeline", null, null, null);
                        AliveAgent.logEvent("home",
                                new EventBuilder().setPageID("105").setActionID("19").build());
                        break;
                }
            }
        };

        // One listener on background, icon and title makes a tap on any of the three act the same.
        holder._vBackground.setOnClickListener(listener);
        holder._ivIcon.setOnClickListener(listener);
        holder._tvTitle.setOnClickListener(listener);
    }

    private void setThumbnailClickListener(final TagViewHolder holder) {
        holder._ivThumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = holder.getAdapterPosition();
                if (position < 0) {
                    return;
                }

                // TagViewHolder.bindView stored the entry on the thumbnail under this id; it is
                // null if the holder was never bound, and the tap is then ignored.
                TagExplorer tagExplorer = (TagExplorer)view.getTag(R.id.explorer_tag_entry_tag_thumbnail);
                if (tagExplorer != null) {
                    // The entry's own type, such as keyword or tag, is the click type and its tag
                    // the content, and the logged extra is that tag wrapped in Keyword and turned
                    // into JSON.
                    clickListener.onArticleClick(tagExplorer.type, tagExplorer.tag, null, null);
                    AliveAgent.logEvent("home",
                            new EventBuilder().setPageID("105").setActionID("21").
                                    setExtra(JsonUtils.toJson(new Keyword(tagExplorer.tag))).build());
                }
            }
        });
    }

    /**
     * Single callback for all taps: type picks the target (dailyHot, weeklyHot, timeline or an
     * entry type) and content carries the tag; the calls in this class pass null for articleId and
     * folder.
     */
    public interface OnTagExplorerClickListener {
        void onArticleClick(String type, String content, String articleId, String folder);
    }

    /**
     * A java.util.Timer ticks on its own thread and posts each step through handler, so page
     * changes run on the handler's thread; timer is cancelled before a new one starts and on drag
     * and detach, so at most one runs per holder.
     */
    protected static class FeaturedViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.explorer_featured_entry_view_pager) LoopViewPager _vpFeaturedPager;
        @BindView(R.id.explorer_featured_entry_page_indicator) CirclePageIndicator _cpiIndicator;
        /**
         * Article count from the last bind; the auto-scroll step wraps to page 0 on reaching it
         * and does nothing while it is 0.
         */
        private int pageCount;
        private Context context;
        private Timer timer;
        private Handler handler;

        public FeaturedViewHolder(View itemView) {
            super(itemView);
            // Binding must come before addPageScrollListener, which uses the pager field filled
            // here.
            ButterKnife.bind(this,itemView);
            this.context = itemView.getContext();
            addPageScrollListener();
        }

        public void bindView(List<Article> articleList, OnTagExplorerClickListener listener) {
            // Each bind resets to the first page, builds a fresh pager adapter, and restarts the
            // timer so the first automatic step comes three seconds after binding.
            _vpFeaturedPager.setCurrentItem(0);
            pageCount = articleList.size();
            FeaturedArticlePagerAdapter articlePagerAdapter = new FeaturedArticlePagerAdapter(context, listener);
            articlePagerAdapter.updateArticleList(articleList);

            _vpFeaturedPager.setAdapter(articlePagerAdapter);
            _cpiIndicator.setViewPager(_vpFeaturedPager);
            startAutoScroll();
        }

        private void addPageScrollListener() {
            _vpFeaturedPager.setOnPageScrollListener(new LoopViewPager.OnPageScrollListener() {
                @Override
                public void onPageScrollStateChanged(int state) {
                    // A non-zero state stops the timer and state 0 starts a fresh one, so the
                    // three-second wait is counted again from each time the pager reports 0.
                    if (state != 0) {
                        if (timer != null) {
                            timer.cancel();
                        }
                        timer = null;
                    } else {
                        startAutoScroll();
                    }
                }
            });
        }

        private void startAutoScroll() {
            // The no-argument Handler binds to the calling thread's Looper, so the first call
            // needs a thread with one, and every later page step runs there.
            if (handler == null) {
                handler = new Handler();
            }

            final Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    if (pageCount == 0) {
                        return;
                    }

                    // With 5 articles and current page 4, the next page is 5, which equals
                    // pageCount and wraps to 0.
                    int page = _vpFeaturedPager.getCurrentItem() + 1;
                    page = (page == pageCount) ? 0 : page;
                    _vpFeaturedPager.setCurrentItem(page, true);
                }
            };

            // Cancelling the earlier timer first keeps repeated calls from bind, attach and the
            // scroll listener from stacking timers.
            if (timer != null) {
                timer.cancel();
                timer = null;
            }

            timer = new Timer();
            // First tick after 3000 ms, then every 3000 ms; the timer thread only posts, leaving
            // the pager change to the handler's thread.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    handler.post(runnable);
                }
            }, 3000, 3000);
        }
    }

    protected static class TagViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.explorer_tag_entry_tag_thumbnail) ImageView _ivThumbnail;
        @BindView(R.id.explorer_tag_entry_tag_title) TextView _tvTitle;
        private Context context;
        public TagViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.context = itemView.getContext();
        }

        /**
         * Glide caches both the downloaded and the transformed image on disk and center-crops into
         * the thumbnail, and the whole entry is stored on the thumbnail under its view id so the
         * click handler can recover what was bound.
         */
        public void bindView(TagExplorer tagExplorer) {
            GlideApp.with(context)
                    .load(tagExplorer.thumbnailPath)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .into(_ivThumbnail);
            _tvTitle.setText(tagExplorer.tag);
            _ivThumbnail.setTag(R.id.explorer_tag_entry_tag_thumbnail, tagExplorer);
        }
    }

    protected static class CategoryViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.explorer_category_entry_background) View _vBackground;
        @BindView(R.id.explorer_category_entry_icon) ImageView _ivIcon;
        @BindView(R.id.explorer_category_entry_title) TextView _tvTitle;
        private Context context;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.context = itemView.getContext();
        }

        /**
         * Style depends only on type: daily hot and feeds use fixed hex colors, weekly hot the
         * accent color resource, each with its own icon and title string; any other type leaves
         * the views unchanged.
         */
        public void bindView(int type) {
            switch(type) {
                case VIEW_TYPE_DAILY_HOT:
                    _vBackground.setBackgroundColor(Color.parseColor("#4A90E2"));
                    _ivIcon.setImageResource(R.drawable.ic_explorer_category_daily_hot);
                    _tvTitle.setText(context.getText(R.string.explorer_title_today_hot));
                    break;
                case VIEW_TYPE_WEEKLY_HOT:
                    _vBackground.setBackgroundColor(ContextCompat.getColor(context, R.color.style_color_accent));
                    _ivIcon.setImageResource(R.drawable.ic_explorer_category_weekly_hot);
                    _tvTitle.setText(context.getText(R.string.explorer_title_weekly_hot));
                    break;
                case VIEW_TYPE_FEEDS:
                    _vBackground.setBackgroundColor(Color.parseColor("#413e50"));
                    _ivIcon.setImageResource(R.drawable.ic_explorer_category_feeds);
                    _tvTitle.setText(context.getText(R.string.explorer_title_feeds));
                    break;
                default:
                    break;
            }
        }
    }
}
