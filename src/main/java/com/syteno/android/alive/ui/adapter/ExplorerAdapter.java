/*
 * Feeds a staggered-grid RecyclerView with a three-row header built from explorer entries,
 * followed by one full-width card per article. The header is a featured pager and two
 * auto-flipping article lists. Positions 0–2 map to view types 0–2. Every later position maps to
 * type 3, with article index equal to position minus 3, or minus 0 when there are no explorers.
 * Card click handlers are wired once per holder and look up the article from the holder's position
 * at click time. Inline video playback and audio focus share the visiblePosition field, which is
 * reset to -1 and rebinds every row when focus is lost.
 */
package com.syteno.android.alive.ui.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterViewFlipper;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syteno.android.alive.R;
import com.syteno.android.alive.model.Article;
import com.syteno.android.alive.model.Explorer;
import com.syteno.android.alive.util.UIUtils;
import com.syteno.android.alive.util.Utils;
import com.devbrackets.android.exomedia.listener.OnCompletionListener;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.devbrackets.android.exomedia.ui.widget.EMVideoView;

import java.util.List;

import timber.log.Timber;

/**
 * The adapter is itself the audio focus listener, so requests and abandons made with this adapter
 * refer to the same focus owner.
 */
@Deprecated
public class ExplorerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements AudioManager.OnAudioFocusChangeListener {

    /**
     * The value held when a card holder is created is handed to that holder, while the click
     * handlers below read this field at click time.
     */
    OnArticleItemClickListener articleClickListener;
    Context context;
    List<Article> articles;
    List<Explorer> explorers;
    /**
     * Adapter position of the card allowed to show playback, or -1 for none; each card receives it
     * when bound.
     */
    int visiblePosition;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private OnExplorerItemClickListener itemClickListener;
    /**
     * Pixel height applied to the featured pager when its holder is created.
     */
    private int featuredHeight;
    /**
     * Set once at construction from the package lookup below.
     */
    private boolean instagramInstalled;

    public ExplorerAdapter(Context context, int featuredHeight, ViewPager.OnPageChangeListener pageChangeListener) {
        this.context = context;
        this.featuredHeight = featuredHeight;
        this.pageChangeListener = pageChangeListener;

        checkInstagramInstalled();
    }

    /**
     * Also resets visiblePosition to -1, so a new adapter starts with no card marked for playback.
     */
    private void checkInstagramInstalled() {
        visiblePosition = -1;

        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, which is the
            // only path that sets false.
            this.context.getPackageManager().getPackageInfo("com.instagram.android", PackageManager.GET_ACTIVITIES);
            instagramInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            instagramInstalled = false;
        }
    }

    /**
     * The view type decides the layout, and types 0 and 3 span the full width of the staggered
     * grid. Any type outside 0–3 throws, so getItemViewType must stay in step with this switch.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;

        switch (viewType) {
            case 0:
                View featuredView = LayoutInflater.from(context).inflate(R.layout.feature_item_view, parent, false);
                StaggeredGridLayoutManager.LayoutParams featuredParams = (StaggeredGridLayoutManager.LayoutParams) featuredView.getLayoutParams();
                featuredParams.setFullSpan(true);
                featuredView.setLayoutParams(featuredParams);

                // The shared page-change listener is removed before it is added, so the same
                // listener is never registered twice on this pager; featuredHeight then overrides
                // the inflated height.
                viewHolder = new FeaturedViewHolder(featuredView);

                ((FeaturedViewHolder) viewHolder)._vpFeaturedPager.removeOnPageChangeListener(pageChangeListener);
                ((FeaturedViewHolder) viewHolder)._vpFeaturedPager.addOnPageChangeListener(pageChangeListener);

                ((FeaturedViewHolder) viewHolder)._vpFeaturedPager.getLayoutParams().height = featuredHeight;
                break;
            // Popular and recent rows share one layout and holder class; only the title and data
            // passed in onBindViewHolder differ.
            case 1:
            case 2:
                viewHolder = new ArticleViewHolder(LayoutInflater
                        .from(context).inflate(R.layout.feed_suggestion_card_view, parent, false));
                break;
            case 3:
                // Article card holder, built with this adapter and the current article click
                // listener.
                viewHolder = new ArticleDetailAdapter.ArticleDetailViewHolder(LayoutInflater
                        .from(context).inflate(R.layout.feed_card_view, parent, false), this, articleClickListener);

                StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) viewHolder.itemView.getLayoutParams();
                lp.setFullSpan(true);
                // The 8dp top padding separates consecutive full-width cards.
                viewHolder.itemView.setPadding(0, UIUtils.dpToPx(8), 0, 0);

                // Listeners are attached once here, not on each bind, because every handler
                // resolves its article from getAdapterPosition when clicked.
                setClickListeners((ArticleDetailAdapter.ArticleDetailViewHolder) viewHolder);

                break;
            default:
                // Reached only if getItemViewType returns a value this switch does not handle.
                throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");
        }

        return viewHolder;
    }

    /**
     * Each handler maps the holder's current adapter position to an article index by subtracting
     * the header size, then reports to articleClickListener. For example, position 5 with
     * explorers present gives articles.get(2).
     */
    private void setClickListeners(final ArticleDetailAdapter.ArticleDetailViewHolder holder) {

        View.OnClickListener playClickListener = new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                final int position = holder.getAdapterPosition();
                // getAdapterPosition returns -1 (NO_POSITION) while the holder is detached or its
                // position is pending, so the click is ignored.
                if (position < 0) {
                    return;
                }

                if (visiblePosition != position) {
                    // Marks this card as the current playback position without rebinding other
                    // rows.
                    visiblePosition = position;
                }

                // The header occupies 3 positions only when explorers is non-empty, matching
                // getItemCount.
                final int startPos = Utils.isEmpty(explorers) ? 0 : 3;
                final int articlePos = (position - startPos);

                final Article article = articles.get(articlePos);

                // if player is already existed in player container
                for (int i = 0; i < holder._flPlayerContainer.getChildCount(); i++) {

                    // Only an EMVideoView child counts as an existing player; other children of
                    // the container are skipped.
                    final View v = holder._flPlayerContainer.getChildAt(i);

                    if (!(v instanceof EMVideoView)) {
                        continue;
                    }

                    ((AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocus(ExplorerAdapter.this);

                    EMVideoView videoView = (EMVideoView) v;

                    // Tapping while a video plays hands the current playback position to
                    // onVideoClick, removes the inline player and stops, so no new player is
                    // started.
                    if (videoView.isPlaying()) {
                        articleClickListener.onVideoClick(view, article.articleId, videoView.getCurrentPosition());
                        holder._flPlayerContainer.removeView(v);
                        return;
                    }

                    // A stopped or finished player is removed and the code falls through to start
                    // a fresh one; break ends the search after the first player.
                    holder._flPlayerContainer.removeView(v);

                    break;
                }

                final AudioManager am = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);

                // Playback starts only if focus is granted; otherwise nothing is added and
                // onThumbnailClick is not called.
                final int result = am.requestAudioFocus(ExplorerAdapter.this,
                        // Use the music stream.
                        AudioManager.STREAM_MUSIC,
                        // Request permanent focus.
                        AudioManager.AUDIOFOCUS_GAIN);

                // if audio focus is granted
                if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {

                    // The player starts fully transparent so the thumbnail stays visible until
                    // onPrepared. It keeps the screen on while attached and releases itself when
                    // detached from the window.
                    final EMVideoView videoView = new EMVideoView(context);
                    videoView.setAlpha(0.f);
                    videoView.setKeepScreenOn(true);
                    videoView.setReleaseOnDetachFromWindow(true);

                    holder._flPlayerContainer.addView(videoView, new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                    String hlsUri = articles.get(articlePos).hlsPath;
                    String hdUri = articles.get(articlePos).hdVideoPath;

                    // The HLS path is preferred; the HD path is used only when the HLS string is
                    // null or empty.
                    boolean isHlsInvalid = TextUtils.isEmpty(hlsUri);
                    boolean isHdInvalid = TextUtils.isEmpty(hdUri);

                    // With no usable URI, the focus and view just acquired are released again,
                    // leaving the card as it was.
                    if (isHlsInvalid && isHdInvalid) {
                        am.abandonAudioFocus(ExplorerAdapter.this);
                        holder._flPlayerContainer.removeView(videoView);
                        return;
                    }

                    final String uri = isHlsInvalid ? hdUri : hlsUri;

                    videoView.setVideoURI(Uri.parse(uri));
                    videoView.start();

                    // The progress logo covers the loading period and is hidden again in
                    // onPrepared.
                    holder._vProgressLogo.setVisibility(View.VISIBLE);

                    // On prepare, the loading indicator is hidden and the player is made opaque.
                    videoView.setOnPreparedListener(new OnPreparedListener() {
                        @Override
                        public void onPrepared() {
                            holder._vProgressLogo.setVisibility(View.GONE);
                            videoView.setAlpha(1.f);
                        }
                    });

                    // On completion, focus is released, the play icon is restored and the player
                    // is removed, so the next tap creates a new player.
                    videoView.setOnCompletionListener(new OnCompletionListener() {
                        @Override
                        public void onCompletion() {
                            ((AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocus(ExplorerAdapter.this);

                            holder._ibPlay.setImageResource(R.drawable.btn_outline_play_48);

                            holder._flPlayerContainer.removeView(videoView);
                        }
                    });

                    // Reported only after a player has been added and started.
                    articleClickListener.onThumbnailClick(view, article.articleId);
                }
            }
        };
        // The play button and the thumbnail share one handler, so either starts or stops playback.
        holder._ibPlay.setOnClickListener(playClickListener);
        holder._ivThumbnail.setOnClickListener(playClickListener);

        // The nickname text and the profile image both open the author's profile by userKey.
        View.OnClickListener profileClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final int position = holder.getAdapterPosition();

                if (position < 0) {
                    return;
                }

                // Depending on Header or not, it can be either 3 or 0
                final int startPos = Utils.isEmpty(explorers) ? 0 : 3;
                final int articlePos = (position - startPos);

                final Article article = articles.get(articlePos);

                articleClickListener.onProfileClick(view, article.userKey);
            }
        };

        holder._tvProfileNicknameText.setOnClickListener(profileClickListener);
        holder._ivProfileImage.setOnClickListener(profileClickListener);

        // Same position-to-article mapping as above; passes only the article id.
        holder._ibMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final int position = holder.getAdapterPosition();

                if (position < 0) {
                    return;
                }

                final int startPos = Utils.isEmpty(explorers) ? 0 : 3;
                final int articlePos = (position - startPos);

                final Article article = articles.get(articlePos);

                articleClickListener.onMoreClick(view, article.articleId);

            }
        });

        // Passes the whole Article; updateLikedArticle later finds it again in the list with
        // indexOf.
        holder._ibLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final int position = holder.getAdapterPosition();

                if (position < 0) {
                    return;
                }

                final int startPos = Utils.isEmpty(explorers) ? 0 : 3;
                final int articlePos = (position - startPos);

                final Article article = articles.get(articlePos);

                articleClickListener.onLikeClick(article);
            }
        });

        // The like-count image and switcher share one handler.
        View.OnClickListener likeCountClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final int position = holder.getAdapterPosition();

                if (position < 0) {
                    return;
                }

                final int startPos = Utils.isEmpty(explorers) ? 0 : 3;
                final int articlePos = (position - startPos);

                final Article article = articles.get(articlePos);

                articleClickListener.onLikeCountClick(view, article.articleId);
            }
        };

        holder._ivLikeCountImage.setOnClickListener(likeCountClickListener);
        holder._tsLikeCountSwitcher.setOnClickListener(likeCountClickListener);

        // The comment button and the comment-count text share one handler.
        View.OnClickListener commentClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final int position = holder.getAdapterPosition();

                if (position < 0) {
                    return;
                }

                final int startPos = Utils.isEmpty(explorers) ? 0 : 3;
                final int articlePos = (position - startPos);

                final Article article = articles.get(articlePos);

                articleClickListener.onCommentClick(view, article.articleId);
            }
        };

        holder._ibComment.setOnClickListener(commentClickListener);
        holder._tvCommentCountText.setOnClickListener(commentClickListener);

        holder._ibShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final int position = holder.getAdapterPosition();

                if (position < 0) {
                    return;
                }

                final int startPos = Utils.isEmpty(explorers) ? 0 : 3;
                final int articlePos = (position - startPos);

                final Article article = articles.get(articlePos);

                articleClickListener.onShareClick(view, article.articleId);
            }
        });

        // The whole Article is passed, as with the Facebook button below.
        holder._ibInstagram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final int position = holder.getAdapterPosition();

                if (position < 0) {
                    return;
                }

                final int startPos = Utils.isEmpty(explorers) ? 0 : 3;
                final int articlePos = (position - startPos);

                final Article article = articles.get(articlePos);

                articleClickListener.onInstagramClick(article);
            }
        });

        holder._ibFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final int position = holder.getAdapterPosition();

                if (position < 0) {
                    return;
                }

                final int startPos = Utils.isEmpty(explorers) ? 0 : 3;
                final int articlePos = (position - startPos);

                final Article article = articles.get(articlePos);

                articleClickListener.onFacebookClick(article);
            }
        });

        // Download reports the article id together with the clicked view.
        holder._ibDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final int position = holder.getAdapterPosition();

                if (position < 0) {
                    return;
                }

                final int startPos = Utils.isEmpty(explorers) ? 0 : 3;
                final int articlePos = (position - startPos);

                final Article article = articles.get(articlePos);

                articleClickListener.onDownloadClick(view, article.articleId);
            }
        });
    }

    /**
     * Header rows get their Explorer through getItem. Cards get an article plus visiblePosition,
     * so a rebind after visiblePosition changes updates the card's playback state.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 0:
                ((FeaturedViewHolder) holder).bindView(getItem(position), itemClickListener);
                break;
            case 1:
                ((ArticleViewHolder) holder).bindView(getItem(position), context.getString(R.string.explorer_popular_articles), position, itemClickListener);
                break;
            case 2:
                ((ArticleViewHolder) holder).bindView(getItem(position), context.getString(R.string.explorer_recent_articles), position, itemClickListener);
                break;
            case 3:
                // For example, position 3 with explorers present binds articles.get(0).
                int startPos = Utils.isEmpty(explorers) ? 0 : 3;
                ((ArticleDetailAdapter.ArticleDetailViewHolder) holder).bindView(articles.get(position - startPos), visiblePosition);
                break;
        }
    }

    /**
     * Positions 0–2 read fixed entries of explorers: index 1 for featured, 4 for popular, 3 for
     * recent. A non-empty explorers list therefore needs at least 5 entries. onBindViewHolder
     * calls this only for positions 0–2.
     */
    public Explorer getItem(int position) {
        Explorer explorer;

        switch (position) {
            case 0:
                explorer = explorers.get(1); // featured
                break;
            case 1:
                explorer = explorers.get(4); // popular article
                break;
            case 2:
                explorer = explorers.get(3); // recent article
                break;
            default:
                explorer = explorers.get(position);
                break;
        }

        return explorer;
    }

    /**
     * With explorers present, the count is 3 header rows plus one per article. For example, 10
     * articles give 13. With explorers null or empty, the count is 0 even if articles exist.
     */
    @Override
    public int getItemCount() {
        // Featured
        // + Popular articles
        // + Recent (new) articles
        int explorerCount = Utils.isEmpty(explorers) ? 0 : 3;
        int articleCount = Utils.isEmpty(articles) ? 0 : articles.size();

        return Utils.isEmpty(explorers) ? 0 : explorerCount + articleCount;
    }

    /**
     * The view type equals the position for 0–2; every position from 3 on is a card of type 3.
     */
    @Override
    public int getItemViewType(int position) {
        int viewType;

        switch (position) {
            case 0:
                viewType = 0;
                break;
            case 1:
                viewType = 1;
                break;
            case 2:
                viewType = 2;
                break;
            default:
                viewType = 3;
                break;
        }

        return viewType;
    }

    /**
     * Replaces the list reference rather than copying it, then rebinds every row.
     */
    public void updateExplorer(List<Explorer> explorers) {
        this.explorers = explorers;

        notifyDataSetChanged();
    }

    public void updateFeedArticleList(List<Article> articles) {
        this.articles = articles;
        notifyDataSetChanged();
    }

    /**
     * indexOf relies on Article equality to find the entry, and an article not in the list is
     * ignored. The list index is shifted by the header. For example, index 0 becomes adapter
     * position 3 when explorers are present.
     */
    public void updateLikedArticle(Article article) {
        int position = articles.indexOf(article);

        if (position < 0) {
            return;
        }

        articles.set(position, article);

        int startPos = Utils.isEmpty(explorers) ? 0 : 3;

        // The payload marks a partial change. Because only the two-argument onBindViewHolder is
        // overridden, RecyclerView still routes the change to a full bind of that card.
        notifyItemChanged(position + startPos, "action_like_button");
    }


    /**
     * Rebinds all rows only when the value actually changes, which avoids redundant full
     * refreshes.
     */
    public void updateVisibleItemPosition(int visiblePosition) {
        if (this.visiblePosition != visiblePosition) {
            this.visiblePosition = visiblePosition;
            notifyDataSetChanged();
        }
    }

    public void setOnExplorerItemClickListener(OnExplorerItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnArticleItemClickListener(OnArticleItemClickListener listener) {
        this.articleClickListener = listener;
    }

    /**
     * Permanent and transient loss both reset visiblePosition to -1, rebinding every card with no
     * playing position. Gain and duck are only logged.
     */
    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                Timber.d("AudioManager.AUDIOFOCUS_GAIN");
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                Timber.d("AudioManager.AUDIOFOCUS_LOSS");
                updateVisibleItemPosition(-1);
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                Timber.d("AudioManager.AUDIOFOCUS_LOSS_TRANSIENT");
                updateVisibleItemPosition(-1);
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                Timber.d("AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
                break;
        }
    }

    /**
     * Reports an article selection from the featured pager or the flipper rows.
     */
    public interface OnExplorerItemClickListener {
        void onArticleClick(String articleKey, String sortMethod, String topic);
    }

    /**
     * Holds the featured pager; a new pager adapter is built on every bind.
     */
    static class FeaturedViewHolder extends RecyclerView.ViewHolder {
        private FeaturedArticlePagerAdapter mFeaturedPagerAdapter;

        @BindView(R.id.vp_featured_pager)
        ViewPager _vpFeaturedPager;

        public FeaturedViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }

        public void bindView(Explorer<Article> featured, final OnExplorerItemClickListener listener) {
            Context context = itemView.getContext();

            // The pager callback's content argument is dropped, and the other three are passed on
            // in order.
            mFeaturedPagerAdapter = new FeaturedArticlePagerAdapter(context, (type, content, articleId, folder) -> listener.onArticleClick(type, articleId, folder));

            mFeaturedPagerAdapter.updateArticleList(featured.data);

            _vpFeaturedPager.setAdapter(mFeaturedPagerAdapter);
        }
    }

    /**
     * Holds a title and an AdapterViewFlipper that cycles through one explorer's articles.
     */
    public static class ArticleViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_article_title)
        TextView _tvArticleTitle;

        @BindView(R.id.avf_article_flipper_view)
        AdapterViewFlipper _avfArticleFlipper;

        private final Context context;

        public ArticleViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);

            context = itemView.getContext();
        }

        public void bindView(Explorer<Article> explorer, String message, int position, final OnExplorerItemClickListener listener) {
            // On rebind, the existing flipper adapter gets the new data and the title stays as set
            // on the first bind.
            if (_avfArticleFlipper.getAdapter() != null) {
                ((ArticleViewFlipperAdapter) _avfArticleFlipper.getAdapter()).updateArticleList(explorer.data);
                scheduleFlipping(position);
            } else {
                // First bind sets the title, creates the adapter for the explorer's list type and
                // forwards item clicks to the outer listener.
                _tvArticleTitle.setText(message);

                final ArticleViewFlipperAdapter adapter = new ArticleViewFlipperAdapter(context, explorer.listType);
                adapter.setOnArticleFlipperItemClickListener(new ArticleViewFlipperAdapter.OnArticleFlipperItemClickListener() {
                    @Override
                    public void onFlipperArticleClick(String articleId, String sortOrder, String topic) {
                        listener.onArticleClick(articleId, sortOrder, topic);
                    }
                });
                adapter.updateArticleList(explorer.data);

                _avfArticleFlipper.setAdapter(adapter);

                scheduleFlipping(position);
            }
        }


        /**
         * Stops any running flip cycle, then restarts it after a delay of 500ms plus 500ms per
         * position. Position 1 therefore starts after 1000ms and position 2 after 1500ms, so the
         * rows do not flip in step.
         */
        private void scheduleFlipping(int position) {
            if (_avfArticleFlipper.isFlipping()) {
                _avfArticleFlipper.stopFlipping();
            }

            // A Handler created with no Looper argument posts to the calling thread's looper, here
            // the thread that binds views.
            Handler scheduler = new Handler();
            scheduler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Once started, the flipper advances every 3000ms.
                    _avfArticleFlipper.setFlipInterval(3000);
                    _avfArticleFlipper.startFlipping();
                }
            }, (position * 500) + 500);
        }
    }

}
