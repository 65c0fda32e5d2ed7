/*
 * Shows a list of articles in a RecyclerView, plus one extra footer row that shows a progress logo
 * while loading. Each article row sends its button taps to an OnArticleItemClickListener and can
 * hold one video player inside its player container. The play handler requests audio focus with
 * this adapter as the listener. On every rebind, the adapter-wide visibleItemPosition decides
 * whether a row keeps its player, drops it, or starts playback by itself. Losing audio focus, and
 * the more, share and download actions, clear that position and rebind all rows, which removes
 * running players.
 */
package com.syteno.android.alive.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syteno.android.alive.PrefHelper;
import com.syteno.android.alive.R;
import com.syteno.android.alive.model.Article;
import com.syteno.android.alive.model.BadgeInfo;
import com.syteno.android.alive.ui.view.NonScrollListView;
import com.syteno.android.alive.ui.widget.HashTag;
import com.syteno.android.alive.util.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.devbrackets.android.exomedia.listener.OnCompletionListener;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.devbrackets.android.exomedia.ui.widget.EMVideoView;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import timber.log.Timber;

/**
 * The adapter is its own audio focus listener, so every focus request and every abandon refer to
 * the same listener object.
 */
public class ArticleDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements AudioManager.OnAudioFocusChangeListener {

    /**
     * Payload sent with notifyItemChanged by updateLikedArticle. Only the two-argument
     * onBindViewHolder is overridden, so the row still goes through a full bindView.
     */
    public static final String ACTION_LIKE_BUTTON_CLICKED = "action_like_button";

    private final Context context;
    /**
     * When true, article rows are inflated with all padding removed.
     */
    private final boolean compactLayout;

    /**
     * The article at adapter position p is articles.get(p). The last adapter position is the
     * loading footer, not an article. Replaced only by updateArticleList.
     */
    private List<Article> articles;
    private OnArticleItemClickListener itemClickListener;

    /**
     * Read only when the footer row is bound. Changing it through updateLoadingState alone does
     * not redraw the footer.
     */
    private boolean loading;
    /**
     * Adapter position of the row allowed to keep or start a video, or RecyclerView.NO_POSITION
     * for none. The play handler sets it without notifying; updateVisibleItemPosition sets it and
     * rebinds every row.
     */
    private int visibleItemPosition;

    public ArticleDetailAdapter(Context context, boolean compactLayout) {
        this.context = context;
        this.compactLayout = compactLayout;
        resetState();
    }

    /**
     * Starts with no loading indicator and no row chosen for playback.
     */
    private void resetState() {
        loading = false;
        visibleItemPosition = RecyclerView.NO_POSITION;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Type 0 is an article row and type 1 is the footer. getItemViewType returns only these
        // two, so the default branch is reached only through a type from outside this adapter.
        switch (viewType) {
            case 0:
                View article = LayoutInflater.from(context).inflate(R.layout.item_article_detail, parent, false);
                final ArticleDetailViewHolder holder = new ArticleDetailViewHolder(article, this, itemClickListener);
                viewHolder = holder;
                // Padding is cleared on the inflated root, so any padding the item layout declares
                // is dropped in compact mode.
                if (compactLayout) {
                    article.setPadding(0, 0, 0, 0);
                }
                // Listeners are attached once per holder and look up the article by the holder's
                // adapter position at click time, so a recycled holder acts on the article it
                // shows now.
                setupClickListeners(holder);
                break;
            case 1:
                View loadingView = LayoutInflater.from(context).inflate(R.layout.item_place_holder_with_progress, parent, false);
                viewHolder = new LoadingViewHolder(loadingView);
                break;
            default:
                throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");
        }
        return viewHolder;
    }

    /**
     * Every listener below first reads getAdapterPosition and ignores the tap when it is negative,
     * such as NO_POSITION (-1) for a holder the adapter cannot place.
     */
    private void setupClickListeners(final ArticleDetailViewHolder holder) {
        View.OnClickListener playClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (position < 0) {
                    return;
                }
                // Marks this row as the one whose player survives the next rebind. There is no
                // notify here, so other rows keep their players until something rebinds them.
                if (visibleItemPosition != position) {
                    visibleItemPosition = position;
                }

                final Article articleEntry = articles.get(position);

                // At most one existing player is handled, because both branches below leave the
                // loop.
                for (int i = 0; i < holder._flPlayerContainer.getChildCount(); i++) {

                    View child = holder._flPlayerContainer.getChildAt(i);
                    if (!(child instanceof EMVideoView)) {
                        continue;
                    }

                    // Focus is released before either handing the video off or restarting it.
                    AudioManager audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
                    audioManager.abandonAudioFocus(ArticleDetailAdapter.this);

                    EMVideoView emVideoView = (EMVideoView) child;
                    // A tap during playback passes the player's current position to onVideoClick
                    // and removes the inline player without making a new one, so it hands the
                    // video off rather than restarting it.
                    if (emVideoView.isPlaying()) {
                        itemClickListener.onVideoClick(v, articleEntry.articleId, emVideoView.getCurrentPosition());
                        holder._flPlayerContainer.removeView(child);
                        return;
                    } else {
                        holder._flPlayerContainer.removeView(child);
                        break; // 중지 후 다시 Video를 생성해야 하므로 loop 문 탈출
                    }
                }

                AudioManager audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
                // Requests music-stream focus with this adapter as the listener, so a later loss
                // arrives in onAudioFocusChange.
                int focusResult = audioManager.requestAudioFocus(ArticleDetailAdapter.this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

                // Without granted focus, nothing plays and onThumbnailClick is not called.
                if (focusResult != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                    return;
                }

                // 비디오 영상 미리 만들어 두고, 미디어 준비 이벤트에서 표시함
                final EMVideoView player = new EMVideoView(context);
                // Stays invisible until onPrepared sets alpha to 1; the progress logo is shown in
                // the meantime.
                player.setAlpha(0);
                player.setKeepScreenOn(true);
                // The player releases itself when detached from the window, for example when it is
                // removed from the container.
                player.setReleaseOnDetachFromWindow(true);
                // Added before the path check. If both paths are empty it is removed again and
                // focus is released.
                holder._flPlayerContainer.addView(player, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                String hls = articleEntry.hlsPath;
                String sd = articleEntry.hdVideoPath;
                // Example: an empty hlsPath and a set hdVideoPath play the HD path. Both empty
                // means there is nothing to play.
                if (TextUtils.isEmpty(hls) && TextUtils.isEmpty(sd)) {
                    holder._flPlayerContainer.removeView(player);
                    audioManager.abandonAudioFocus(ArticleDetailAdapter.this);
                    return;
                }
                // The HLS path wins whenever it is non-empty.
                player.setVideoURI(Uri.parse(TextUtils.isEmpty(hls) ? sd : hls));
                player.start();

                // Hidden again in onPrepared, or by the next bind of this row.
                holder._vProgressLogo.setVisibility(View.VISIBLE);
                player.setOnPreparedListener(new OnPreparedListener() {
                    @Override
                    public void onPrepared() {
                        holder._vProgressLogo.setVisibility(View.GONE);
                        player.setAlpha(1);
                    }
                });

                // visibleItemPosition is left unchanged here. So if this row is rebound later with
                // auto-play on, bindView taps the thumbnail and the video starts again.
                player.setOnCompletionListener(new OnCompletionListener() {
                    @Override
                    public void onCompletion() {
                        AudioManager audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
                        audioManager.abandonAudioFocus(ArticleDetailAdapter.this);
                        holder._ibPlay.setImageResource(R.drawable.ic_article_replay); // 재생 완료 후 다시 보기 화면으로 변경
                        holder._flPlayerContainer.removeView(player);
                    }
                });
                // Reported only on the path that created and started a new player.
                itemClickListener.onThumbnailClick(v, articleEntry.articleId);
            }
        };
        holder._ibPlay.setOnClickListener(playClickListener);
        holder._ivThumbnail.setOnClickListener(playClickListener);

        // The nickname text and the profile image share this listener, which passes the author's
        // user key.
        View.OnClickListener profileClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (position < 0) {
                    return;
                }

                final Article articleEntry = articles.get(position);
                itemClickListener.onProfileClick(v, articleEntry.userKey);
            }
        };
        holder._tvProfileNicknameText.setOnClickListener(profileClickListener);
        holder._ivProfileImage.setOnClickListener(profileClickListener);
        holder._ibFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (position < 0) {
                    return;
                }

                final Article articleEntry = articles.get(position);
                // Passes the current follow state. notifyDataSetChanged then rebinds every row, so
                // follow icons are redrawn from each Article's doIFollow.
                itemClickListener.onFollowClick(v, articleEntry.userKey, articleEntry.doIFollow);
                notifyDataSetChanged();
            }
        });
        holder._ibMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (position < 0) {
                    return;
                }

                final Article articleEntry = articles.get(position);
                itemClickListener.onMoreClick(v, articleEntry.articleId);
                // After the listener runs, clearing the visible position rebinds all rows, which
                // removes every inline player and releases focus.
                updateVisibleItemPosition(RecyclerView.NO_POSITION);
            }
        });
        holder._ibLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (position < 0) {
                    return;
                }

                final Article articleEntry = articles.get(position);
                itemClickListener.onLikeClick(articleEntry);
                // articleEntry comes from the list, so updateLikedArticle writes the same object
                // back and rebinds only this row. The like icon and count then come from this
                // Article's fields.
                updateLikedArticle(articleEntry);
            }
        });
        // The like-count image and the count switcher share this listener.
        View.OnClickListener likeCountClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (position < 0) {
                    return;
                }

                final Article articleEntry = articles.get(position);
                itemClickListener.onLikeCountClick(v, articleEntry.articleId);
            }
        };
        holder._ivLikeCountImage.setOnClickListener(likeCountClickListener);
        holder._tsLikeCountSwitcher.setOnClickListener(likeCountClickListener);

        // The comment button and the "view all comments" text share this listener.
        View.OnClickListener commentClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (position < 0) {
                    return;
                }

                final Article articleEntry = articles.get(position);
                itemClickListener.onCommentClick(v, articleEntry.articleId);
            }
        };
        holder._ibComment.setOnClickListener(commentClickListener);
        holder._tvCommentCountText.setOnClickListener(commentClickListener);
        holder._ibShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (position < 0) {
                    return;
                }

                final Article articleEntry = articles.get(position);
                itemClickListener.onShareClick(v, articleEntry.articleId);
                // Same clearing of the visible position as for the more button.
                updateVisibleItemPosition(RecyclerView.NO_POSITION);
            }
        });
        holder._ibDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (position < 0) {
                    return;
                }

                final Article articleEntry = articles.get(position);
                itemClickListener.onDownloadClick(v, articleEntry.articleId);
                // Same clearing of the visible position as for the more button.
                updateVisibleItemPosition(RecyclerView.NO_POSITION);
            }
        });
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        // Uses the same type rule as getItemViewType. Article rows also get visibleItemPosition so
        // they can decide whether to keep or start a player.
        switch (getItemViewType(position)) {
            case 0:
                ArticleDetailViewHolder articleDetailViewHolder = (ArticleDetailViewHolder)viewHolder;
                articleDetailViewHolder.bindView(articles.get(position), visibleItemPosition);
                break;
            case 1:
                LoadingViewHolder loadingViewHolder = (LoadingViewHolder)viewHolder;
                loadingViewHolder.bindView(loading);
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position is the footer. Example: 3 articles give a count of 4, so
        // positions 0 to 2 are type 0 and position 3 is type 1. With no articles, position 0 is
        // the footer.
        if (getItemCount() - 1 == position) return 1;
        return 0;
    }

    @Override
    public int getItemCount() {
        // The extra footer slot means the count is never zero.
        return Utils.isEmpty(articles) ? 1 : articles.size() + 1;
    }

    /**
     * The adapter keeps this list object and updateLikedArticle writes into it with set, so the
     * list must support set.
     */
    public void updateArticleList(List<Article> articles) {
        this.articles = articles;
        notifyDataSetChanged();
    }

    /**
     * The article must already be in the list, matched by equals. Otherwise indexOf gives -1, and
     * List.set rejects that index.
     */
    public void updateLikedArticle(Article liked) {
        int index = articles.indexOf(liked);
        articles.set(index, liked);
        notifyItemChanged(index, ACTION_LIKE_BUTTON_CLICKED);
    }

    public void updateLoadingState(boolean loading) {
        this.loading = loading;
    }

    /**
     * Rebinds every row only when the value changes, so repeating the same position does nothing.
     * Passing NO_POSITION makes every rebound row drop its player.
     */
    public void updateVisibleItemPosition(int visibleItemPosition) {
        if (this.visibleItemPosition != visibleItemPosition) {
            this.visibleItemPosition = visibleItemPosition;
            notifyDataSetChanged();
        }
    }

    public void setOnArticleItemClickListener(OnArticleItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    // android.media.AudioManager.OnAudioFocusChangeListener implementation start
    @Override
    public void onAudioFocusChange(int focusChange) {
        // Permanent and transient loss both clear the visible position; the rebind then removes
        // every inline player and abandons focus. Ducking and regained focus are only logged, so
        // playback goes on in the first case and nothing restarts in the second.
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                Timber.d("AudioManager.AUDIOFOCUS_GAIN");
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                Timber.d("AudioManager.AUDIOFOCUS_LOSS");
                updateVisibleItemPosition(RecyclerView.NO_POSITION);
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                Timber.d("AudioManager.AUDIOFOCUS_LOSS_TRANSIENT");
                updateVisibleItemPosition(RecyclerView.NO_POSITION);
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                Timber.d("AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
                break;
        }
    }
    // android.media.AudioManager.OnAudioFocusChangeListener implementation end

    public static class LoadingViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.progress_logo_view) View _progressLogoView;

        public LoadingViewHolder(View rootView) {
            super(rootView);
            ButterKnife.bind(this, rootView);
        }

        /**
         * When not loading, the logo is INVISIBLE with zero vertical scale: it keeps its layout
         * space but draws nothing. Loading restores full scale.
         */
        public void bindView(boolean loading) {
            _progressLogoView.setVisibility(loading ? View.VISIBLE : View.INVISIBLE);
            _progressLogoView.setScaleY(loading ? 1 : 0);
        }
    }

    /**
     * One article row. Its player container may hold an EMVideoView that survives a rebind when
     * the row is the visible item.
     */
    public static class ArticleDetailViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.article_entry_play_button) ImageButton _ibPlay;
        @BindView(R.id.article_entry_like_button) ImageButton _ibLike;
        @BindView(R.id.article_entry_comment_button) ImageButton _ibComment;
        @BindView(R.id.article_entry_share_button) ImageButton _ibShare;
        @BindView(R.id.article_entry_download_button) ImageButton _ibDownload;
        @BindView(R.id.article_entry_follow_button) ImageButton _ibFollow;
        @BindView(R.id.article_entry_more_button) ImageButton _ibMore;
        @BindView(R.id.article_entry_instagram_button) ImageButton _ibInstagram;
        @BindView(R.id.article_entry_facebook_button) ImageButton _ibFacebook;

        @BindView(R.id.article_entry_liked_user_name_text) TextView _tvLikedUserNameText;
        @BindView(R.id.article_entry_profile_nickname_text) TextView _tvProfileNicknameText;
        @BindView(R.id.article_entry_comment_count_text) TextView _tvCommentCountText;
        @BindView(R.id.article_entry_reg_date_text) TextView _tvRegDateText;
        @BindView(R.id.article_entry_like_count_container) View _vLikeCountContainer;
        @BindView(R.id.article_entry_like_count_image) ImageView _ivLikeCountImage;
        @BindView(R.id.article_entry_like_count_text) TextSwitcher _tsLikeCountSwitcher;
        @BindView(R.id.article_entry_content_text) TextView _tvContentText;

        @BindView(R.id.article_entry_private_state_image) ImageView _ivPrivateState;
        @BindView(R.id.article_entry_thumbnail) ImageView _ivThumbnail;
        @BindView(R.id.article_entry_profile_image) ImageView _ivProfileImage;
        @BindView(R.id.article_entry_profile_badge_image) ImageView _ivProfileBadgeImage;

        @BindView(R.id.article_entry_player_root) FrameLayout _flPlayerContainer;
        @BindView(R.id.progress_logo_view) View _vProgressLogo;

        @BindView(R.id.article_entry_comment_divider) View _vCommentDivider;
        @BindView(R.id.article_entry_comment_list_view) NonScrollListView _nslCommentList;

        private Context context;
        private Article article;

        /**
         * The adapter itself, so abandonAudioFocus here releases focus for the same listener
         * object that requested it.
         */
        private AudioManager.OnAudioFocusChangeListener audioFocusListener;
        private OnArticleItemClickListener clickListener;

        public ArticleDetailViewHolder(View rootView, AudioManager.OnAudioFocusChangeListener audioFocusListener, OnArticleItemClickListener clickListener) {
            super(rootView);
            ButterKnife.bind(this, rootView);
            this.audioFocusListener = audioFocusListener;
            this.clickListener = clickListener;
            this.context = rootView.getContext();
        }

        /**
         * Rebuilds the whole row from the article on every bind, including a new comment adapter.
         * It then matches the inline player to visibleItemPosition and may start playback by
         * simulating a thumbnail tap.
         */
        public void bindView(final Article article, int visibleItemPosition) {
            this.article = article;

            Glide.with(context)
                    .load(article.profilePicPath)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.ic_default_user_small)
                    .error(R.drawable.ic_default_user_small)
                    .transform(new CropCircleTransformation())
                    .into(_ivProfileImage);

            // The badge image URL is derived from the author's score.
            String badgeUrl = BadgeInfo.getBadgeUrl(article.userScore);
            Glide.with(context)
                    .load(badgeUrl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .transform(new CropCircleTransformation())
                    .into(_ivProfileBadgeImage);

            // Builds the black name, then an underscore made transparent so it shows only as a
            // gap, then the gray suffix text.
            if (article.likedUserName != null) {
                SpannableStringBuilder sb = new SpannableStringBuilder();
                SpannableString friendName = new SpannableString(article.likedUserName);
                friendName.setSpan(new ForegroundColorSpan(Color.BLACK), 0, friendName.length(), 0);
                sb.append(friendName);
                SpannableString separator = new SpannableString("_");
                separator.setSpan(new ForegroundColorSpan(Color.TRANSPARENT), 0, separator.length(), 0);
                sb.append(separator);
                SpannableString include = new SpannableString(context.getResources().getString(R.string.article_friends_like_this));
                include.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.text_color_gray)), 0, include.length(), 0);
                sb.append(include);
                _tvLikedUserNameText.setText(sb, TextView.BufferType.SPANNABLE);
                _tvLikedUserNameText.setVisibility(View.VISIBLE);
            } else {
                _tvLikedUserNameText.setVisibility(View.GONE);
            }
            _tvProfileNicknameText.setText(article.userName);
            // An articleState of 2 shows the private-state icon; any other value hides it.
            _ivPrivateState.setVisibility(article.articleState == 2 ? View.VISIBLE : View.GONE);
            _tvRegDateText.setText(Utils.dateToString(article.regDate));
            // The container is hidden at zero likes. The switcher text is still set, so it is
            // current when the container shows.
            _vLikeCountContainer.setVisibility(article.likeCount > 0 ? View.VISIBLE : View.GONE);
            // setCurrentText changes the text without running the switcher's animation.
            _tsLikeCountSwitcher.setCurrentText(Utils.numberFormat(article.likeCount));
            _ibLike.setImageResource(article.doILikeIt ? R.drawable.ic_love_checked : R.drawable.btn_love);

            _vCommentDivider.setVisibility(article.commentCount > 0 ? View.VISIBLE : View.GONE);
            // Example: 5 comments show the divider and the formatted "view all" text with 5. 2
            // comments show the divider only. 0 comments hide both.
            if (article.commentCount > 3) {
                _tvCommentCountText.setVisibility(View.VISIBLE);
                String stringFormat = context.getResources().getString(R.string.article_view_all_comments);
                _tvCommentCountText.setText(String.format(stringFormat, Utils.numberFormat(article.commentCount)));
            } else {
                _tvCommentCountText.setVisibility(View.GONE);
            }

            String myUserKey = PrefHelper.getInstance().getUserKey();
            String author = article.userKey;
            // The download button appears only on the user's own articles, compared without case:
            // keys "AbC" and "abc" match. Either key empty hides it.
            if (TextUtils.isEmpty(myUserKey) || TextUtils.isEmpty(author)) {
                _ibDownload.setVisibility(View.GONE);
            } else {
                myUserKey = myUserKey.toLowerCase();
                author = author.toLowerCase();
                _ibDownload.setVisibility(myUserKey.equals(author) ? View.VISIBLE : View.GONE);
            }

            // When both keys were present they are lowercased by now, so the own-article check is
            // also case-insensitive. The follow button also hides when the follow state is unknown
            // or the author is blocked.
            if (article.doIFollow == null || TextUtils.isEmpty(myUserKey) || myUserKey.equals(author)) {
                _ibFollow.setVisibility(View.GONE);
            } else {
                if (article.isBlocked != null && article.isBlocked) {
                    _ibFollow.setVisibility(View.GONE);
                } else {
                    _ibFollow.setVisibility(View.VISIBLE);
                    _ibFollow.setImageResource(article.doIFollow ? R.drawable.ic_follow_checked : R.drawable.ic_follow);
                }
            }

            // Shows a square placeholder for square videos and a 16:9 one otherwise. The image is
            // sized to the article's width and height, and a version at one tenth that size loads
            // first.
            Glide.with(context)
                    .load(article.videoThumbnailPath)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(article.width == article.height ? R.drawable.bg_article_place_holder_1x1 : R.drawable.bg_article_place_holder_16x9)
                    .override(article.width, article.height)
                    .fitCenter()
                    .thumbnail(0.1F)
                    .into(_ivThumbnail);

            // A new CommentListAdapter is made on each bind and given this article's comments. A
            // tap on a commenter's profile is reported as a comment click on this article, not as
            // a profile click.
            CommentListAdapter commentAdapter = new CommentListAdapter(context);
            commentAdapter.setOnCommentClickListener(new CommentListAdapter.OnCommentClickListener() {
                @Override
                public void onProfileClick(View v, String userKey) {
                    clickListener.onCommentClick(v, article.articleId);
                }
            });
            commentAdapter.updateCommentList(article.getCommentList());
            _nslCommentList.setAdapter(commentAdapter);

            final String articleBody = article.articleBody;
            if (!TextUtils.isEmpty(articleBody)) {
                // hashtag 처리 시작
                ArrayList<int[]> posList = Utils.getSpans(articleBody, '#');
                SpannableString hashtagSet = new SpannableString(articleBody);
                for (int[] position : posList) {
                    int startPosition = position[0];
                    int endPosition  = position[1];
                    hashtagSet.setSpan(new HashTag(context), startPosition, endPosition, 0);
                }
                // LinkMovementMethod lets clickable spans in the text respond to touches.
                _tvContentText.setMovementMethod(LinkMovementMethod.getInstance());
                _tvContentText.setText(hashtagSet);
                _tvContentText.setVisibility(View.VISIBLE);
                // hashtag 처리 끝
            } else {
                _tvContentText.setVisibility(View.GONE);
            }

            // 비디오 초기화
            _ibPlay.setImageResource(R.drawable.ic_article_play);
            _vProgressLogo.setVisibility(View.GONE);
            // At most one player is handled, because the loop either returns or breaks once it
            // finds one.
            for (int i = 0; i < _flPlayerContainer.getChildCount(); i++) {

                View child = _flPlayerContainer.getChildAt(i);
                if (!(child instanceof EMVideoView)) {
                    continue;
                }
                Timber.d("visibleItemPosition %s, getAdapterPosition %s", visibleItemPosition, getAdapterPosition());
                // The visible row keeps its existing player and returns here. This also skips the
                // auto-play below, so the running video is not replaced.
                if (visibleItemPosition == getAdapterPosition()) {
                    return;
                }
                // Any other row releases focus and loses its player when rebound, so a row that
                // stops being the visible position stops playing on its next bind.
                AudioManager audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
                audioManager.abandonAudioFocus(audioFocusListener);
                _flPlayerContainer.removeView(child);
                break;
            }

            // 화면에 보이는 아이템이 동영상 보기일때 플레이
            if (visibleItemPosition == getAdapterPosition() && PrefHelper.getInstance().getPrefAutoPlayVideo()) {
                // Runs the play listener from setupClickListeners, which requests focus and
                // creates a new player. This happens only when the auto-play preference is on.
                _ivThumbnail.performClick();
            }
        }

        /**
         * The article from the latest bindView; null before the first bind.
         */
        public Article getArticle() {
            return article;
        }
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.image_place_holder) View _placeHolder;

        public HeaderViewHolder(View headerView) {
            super(headerView);
            ButterKnife.bind(this, headerView);
        }

        /**
         * The placeholder height is applied just before the next draw, not right away.
         */
        public void bindView(final int height) {
            _placeHolder.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Removed first, so each bindView call sets the height only once.
                    _placeHolder.getViewTreeObserver().removeOnPreDrawListener(this);
                    _placeHolder.getLayoutParams().height = height;
                    // Returning false cancels this draw pass, so the next pass draws with the new
                    // height.
                    return false;
                }
            });
        }
    }
}
