/*
 * Feeds a RecyclerView a list of notification messages followed by a single loading footer row,
 * choosing a layout and view holder from each message's type. updateMessageList, updateEventList
 * and updateLoadingState replace the shared data and notify the RecyclerView. The RecyclerView
 * then calls getItemCount, getItemViewType, onCreateViewHolder and onBindViewHolder. Click
 * handlers are attached once, when a holder is created; at click time they read the current
 * message by adapter position and forward to the one registered OnNotificationItemClickListener.
 * The event holder pages through events in a ViewPager on a timer while its row is attached to a
 * window.
 */
package com.syteno.android.alive.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.syteno.android.alive.GlideApp;
import com.syteno.android.alive.R;
import com.syteno.android.alive.model.BadgeInfo;
import com.syteno.android.alive.model.Event;
import com.syteno.android.alive.model.Message;
import com.syteno.android.alive.util.Utils;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used to inflate the event, upload-error and loading rows; the other rows inflate from the
     * parent's context.
     */
    private Context context;
    /**
     * Stays null until updateMessageList is called. The adapter keeps the caller's list object
     * itself instead of a copy, so later changes to that list show up here.
     */
    private List<Message> messages;
    /**
     * Set only through updateEventList and handed to the event holder each time it is bound.
     */
    private List<Event> events;

    /**
     * Drives the footer: true shows the progress view, false hides it.
     */
    private boolean loading;

    /**
     * Pixel height forced onto every inflated event row.
     */
    private int eventHeight;

    public MessageAdapter(Context context, int eventHeight) {
        this.context = context;
        this.eventHeight = eventHeight;
        resetLoading();
    }

    @Override
    public int getItemCount() {
        // Even with no messages there is one row, the footer. Otherwise the count is one more than
        // the messages; for example, 4 messages give 5 rows, positions 0 to 3 for messages and 4
        // for the footer.
        if (Utils.isEmpty(messages)) {
            return 1;
        }
        return 1 + messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The last row is always the loading footer.
        if (position == getItemCount() - 1) {
            return MSG_TYPE_LOADING;
        }
        // Positions above the footer map one to one onto message indices, so position 2 reads
        // messages.get(2).
        Message message = messages.get(position);
        // Several message types share the article layout. The text for each is chosen later in
        // ArticleMessageViewHolder.bindView.
        switch(message.getMsgType()) {
            case SOMEONE_FOLLOW_ME: {
                return MSG_TYPE_USER;
            }
            case COMMENT_REGISTERED:
            case COMMENT_REGISTERED_ARTICLE_COMMENTED_BY_ME:
            case SOMEONE_LIKE_MY_ARTICLE:
            case MY_POST_WARNED:
            case ARTICLE_UPLOAD_SUCCESS: {
                return MSG_TYPE_ARTICLE;
            }
            case ARTICLE_PROCESSING_FAILED: {
                return MSG_TYPE_PROCESSING_FAILED;
            }
            case ARTICLE_UPLOAD_ERROR: {
                return MSG_TYPE_UPLOAD_ERROR;
            }
            case ARTICLE_PREPARING: {
                return MSG_TYPE_PREPARING;
            }
        }
        // A message type with no case above ends in this exception rather than in a default
        // layout.
        throw new RuntimeException("there is no type that matches the type "
                + position + " + make sure your using types correctly");
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from position, and the casts below rely on it matching the type
        // the holder was created for.
        int viewType = getItemViewType(position);

        switch(viewType) {
            case MSG_TYPE_EVENT: {
                ((EventViewHolder) holder).bindView(events, listener);
                break;
            }
            case MSG_TYPE_ARTICLE: {
                ((ArticleMessageViewHolder) holder).bindView(messages.get(position));
                break;
            }
            case MSG_TYPE_USER: {
                ((UserMessageViewHolder) holder).bindView(messages.get(position));
                break;
            }
            // Preparing, processing-failed and upload-error rows show fixed content, so nothing is
            // bound per message; their clicks were wired when the holder was created.
            case MSG_TYPE_PREPARING: {
                break;
            }
            case MSG_TYPE_PROCESSING_FAILED: {
                break;
            }
            case MSG_TYPE_UPLOAD_ERROR: {
                break;
            }
            case MSG_TYPE_LOADING: {
                ((LoadingViewHolder) holder).bindView(loading);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch(viewType) {
            case MSG_TYPE_EVENT: {
                view = LayoutInflater.from(context)
                        .inflate(R.layout.view_event, parent, false);
                // Replaces the layout's own height with the constructor value. This needs the
                // layout params that inflate sets because a parent is passed.
                view.getLayoutParams().height = eventHeight;
                return new EventViewHolder(view);
            }
            case MSG_TYPE_ARTICLE: {
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_message_article, parent, false);
                ArticleMessageViewHolder holder = new ArticleMessageViewHolder(view);
                // Listeners are set once per holder, not on every bind, which is why they look up
                // the position at click time.
                setupArticleClicks(holder);
                return holder;
            }
            case MSG_TYPE_USER: {
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_message_user, parent, false);
                UserMessageViewHolder holder = new UserMessageViewHolder(view);
                setupUserClicks(holder);
                return holder;
            }
            case MSG_TYPE_PREPARING: {
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_message_uploading, parent, false);
                PreparingMessageViewHolder holder = new PreparingMessageViewHolder(view);
                setupPreparingClicks(holder);
                return holder;
            }
            case MSG_TYPE_PROCESSING_FAILED: {
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_message_processing_failed, parent, false);
                ProcessingFailedMessageViewHolder holder = new ProcessingFailedMessageViewHolder(view);
                setupProcessingFailedClicks(holder);
                return holder;
            }
            case MSG_TYPE_UPLOAD_ERROR: {
                view = LayoutInflater.from(context)
                        .inflate(R.layout.item_message_upload_error, parent, false);
                UploadErrorMessageViewHolder holder = new UploadErrorMessageViewHolder(view);
                setupUploadErrorClicks(holder);
                return holder;
            }
            case MSG_TYPE_LOADING: {
                view = LayoutInflater.from(context)
                        .inflate(R.layout.item_place_holder_with_progress, parent, false);
                return new LoadingViewHolder(view);
            }
        }
        throw new RuntimeException("there is no type that matches the type "
                + viewType + " + make sure your using types correctly");
    }

    /**
     * Every click handler and the event row call this listener directly, so set it before rows are
     * shown or clicked.
     */
    public void setOnNotificationItemClickListener(OnNotificationItemClickListener listener) {
        this.listener = listener;
    }

    public void updateEventList(List<Event> events) {
        this.events = events;
        // Only row 0 is redrawn; the message rows are left as they are.
        notifyItemChanged(0);
    }

    public void updateLoadingState(boolean loading) {
        this.loading = loading;
        // Redraws just the footer, which is always the last row.
        notifyItemChanged(getItemCount() - 1);
    }

    public void updateMessageList(List<Message> messages) {
        this.messages = messages;
        // A full refresh, since the new list may differ in length and order from the old one.
        notifyDataSetChanged();
    }

    private void resetLoading() {
        loading = false;
    }

    private void setupUserClicks(final UserMessageViewHolder holder) {
        View view = holder._vRoot;
        View.OnClickListener onProfileClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getAdapterPosition returns NO_POSITION (-1) while the holder is being removed or
                // before a pending update is laid out, so negative positions are ignored.
                int pos = holder.getAdapterPosition();
                if (pos < 0) return;

                Message message = messages.get(pos);
                listener.onProfileClick(view, message.userKey);
            }
        };

        view.setOnClickListener(onProfileClickListener);
        holder._ivProfileImage.setOnClickListener(onProfileClickListener);
        holder._ibFollowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int pos = holder.getAdapterPosition();
                if (pos < 0) return;

                Message message = messages.get(pos);
                // The listener gets the follow state as it was before the click. The adapter does
                // not change isFollowing itself; the refresh redraws the button from whatever
                // value the message holds afterwards.
                listener.onFollowClick(view, message.userKey, message.isFollowing);
                notifyDataSetChanged();
            }
        });
    }

    private void setupArticleClicks(final ArticleMessageViewHolder holder) {
        holder._ivProfileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int pos = holder.getAdapterPosition();
                if (pos < 0) return;

                Message message = messages.get(pos);
                listener.onProfileClick(view, message.userKey);
            }
        });
        holder._vRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int pos = holder.getAdapterPosition();
                if (pos < 0) return;

                Message message = messages.get(pos);
                listener.onArticleItemClick(view, message.articleId);
            }
        });
    }

    private void setupProcessingFailedClicks(ProcessingFailedMessageViewHolder holder) {
        holder._vProcessingFailedContainer
                .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All three upload status rows report through this one callback, passing no view,
                // position or message.
                listener.onUploadingMessageClick();
            }
        });
    }

    private void setupPreparingClicks(PreparingMessageViewHolder holder) {
        holder._vPreparingContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onUploadingMessageClick();
            }
        });
    }

    private void setupUploadErrorClicks(UploadErrorMessageViewHolder holder) {
        holder._vUploadFailedContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onUploadingMessageClick();
            }
        });
    }

    /**
     * Shows events in a ViewPager and moves to the next page every PERIOD_MS while attached. The
     * Timer ticks on its own thread and only posts to handler, so page changes run on the thread
     * that created handler.
     */
    protected static class EventViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.explorer_entry_event_view_pager)
        ViewPager _vpEvent;

        private Context context;

        private Timer timer;
        private Handler handler;

        private int eventCount;
        private int currentPage;

        public EventViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            context = itemView.getContext();
            // On attach, scrolling restarts only if events were already bound. On detach the timer
            // is cancelled so an off-screen row gets no further ticks.
            itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (eventCount != 0) {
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
         * Each call builds a new pager adapter, adds a page-change listener to the same ViewPager
         * and restarts the timer. eventItemList must not be null, because its size is read
         * directly.
         */
        public void bindView(List<Event> eventItemList, OnNotificationItemClickListener listener) {
            EventPagerAdapter adapter = new EventPagerAdapter(context, eventItemList);
            adapter.setOnEventClickListener(new EventPagerAdapter.OnEventClickListener() {
                @Override
                public void onEventClick(View view, String url) {
                    listener.onEventClick(view, url);
                }
            });
            _vpEvent.setAdapter(adapter);
            _vpEvent.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    currentPage = position;
                }
            });

            eventCount = eventItemList.size();

            startAutoScroll();
        }

        private void startAutoScroll() {
            // new Handler() binds to the calling thread's looper. Binding and attach callbacks
            // come on the main thread, so the posted runnable runs there too.
            handler = new Handler();
            final Runnable runnable = new Runnable() {
                public void run() {
                    // currentPage is the next page to show and wraps to 0 once it equals
                    // eventCount. With 3 events, a value of 3 becomes 0 before the next move. The
                    // page-change listener from bindView also overwrites it with the selected
                    // page.
                    if (eventCount == 0) return;

                    if (currentPage == eventCount) {
                        currentPage = 0;
                    }
                    _vpEvent.setCurrentItem(currentPage++, true);
                }
            };

            // Cancelling the old timer first keeps one timer running after repeated binds or
            // attaches.
            if(timer != null) {
                timer.cancel();
                timer = null;
            }

            timer = new Timer();
            // The first tick comes after DELAY_MS, then one every PERIOD_MS.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    handler.post(runnable);
                }
            }, DELAY_MS, PERIOD_MS);
        }
    }

    protected static class ArticleMessageViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.message_article_entry)
        View _vRoot;
        @BindView(R.id.message_article_entry_text)
        TextView _tvMessage;
        @BindView(R.id.message_article_entry_datetime_text)
        TextView _tvDatetime;

        @BindView(R.id.message_article_entry_profile_image)
        ImageView _ivProfileImage;
        @BindView(R.id.message_article_entry_profile_badge_image)
        ImageView _ivProfileBadgeImage;
        @BindView(R.id.message_article_entry_article_image)
        ImageView _ivArticleThumbnail;

        @BindDimen(R.dimen.notification_profile_size)
        int _dimenProfileSize;

        private Context context;

        public ArticleMessageViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            context = itemView.getContext();
        }

        /**
         * Loads the avatar, score badge and thumbnail through Glide, then builds the row text from
         * the message type.
         */
        public void bindView(Message message) {
            GlideApp.with(context)
                    .load(message.profilePicPath)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.ic_default_user_small)
                    .error(R.drawable.ic_default_user_small)
                    .circleCrop()
                    .into(_ivProfileImage);

            // BadgeInfo derives the badge URL from the user's score. No placeholder or error
            // drawable is set for the badge image.
            String userBadge = BadgeInfo.getBadgeUrl(message.userScore);
            GlideApp.with(context)
                    .load(userBadge)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .circleCrop()
                    .into(_ivProfileBadgeImage);

            // override requests the thumbnail at the profile size in both directions, and
            // centerCrop fills that square.
            GlideApp.with(context)
                    .load(message.thumbPath)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .override(_dimenProfileSize, _dimenProfileSize)
                    .centerCrop()
                    .placeholder(R.drawable.bg_article_place_holder_1x1)
                    .error(R.drawable.bg_article_place_holder_1x1)
                    .into(_ivArticleThumbnail);

            _tvDatetime.setText(Utils.dateToString(message.regDate));

            // Starts empty, so a message type without a case below shows blank text.
            String format = "";
            switch(message.getMsgType()) {
                case COMMENT_REGISTERED: {
                    format = context.getString(R.string.news_message_format_2, message.userName, message.msg);
                    break;
                }
                case COMMENT_REGISTERED_ARTICLE_COMMENTED_BY_ME: {
                    format = context.getString(R.string.news_message_format_3, message.userName, message.msg);
                    break;
                }
                case SOMEONE_LIKE_MY_ARTICLE: {
                    format = context.getString(R.string.news_message_format_4, message.userName);
                    break;
                }
                case MY_POST_WARNED: {
                    format = context.getString(R.string.news_message_format_5);
                    break;
                }
                case ARTICLE_UPLOAD_SUCCESS: {
                    format = context.getString(R.string.news_message_format_6);
                    break;
                }
            }
            _tvMessage.setText(format);
        }
    }

    /**
     * Row for a follow notification, with a follow button whose icon mirrors message.isFollowing
     * at bind time.
     */
    protected static class UserMessageViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.message_user_entry)
        View _vRoot;
        @BindView(R.id.message_user_entry_text)
        TextView _tvMessage;
        @BindView(R.id.message_user_entry_datetime_text)
        TextView _tvDatetime;

        @BindView(R.id.message_user_entry_profile_image)
        ImageView _ivProfileImage;
        @BindView(R.id.message_user_entry_profile_power_image)
        ImageView _ivProfileBadgeImage;

        @BindView(R.id.message_user_entry_follow_button)
        ImageButton _ibFollowButton;

        private Context context;

        public UserMessageViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            context = itemView.getContext();
        }

        public void bindView(Message message) {
            _tvDatetime.setText(Utils.dateToString(message.regDate));

            GlideApp.with(context)
                    .load(message.profilePicPath)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.ic_default_user_small)
                    .error(R.drawable.ic_default_user_small)
                    .circleCrop()
                    .into(_ivProfileImage);

            GlideApp.with(context)
                    .load(message.powerPic)
                    .circleCrop()
                    .into(_ivProfileBadgeImage);

            String format = context.getString(R.string.news_message_format_1, message.userName);
            _tvMessage.setText(format);

            // Checked icon when already following, plain follow icon otherwise.
            int resource = message.isFollowing? R.drawable.ic_follow_checked : R.drawable.ic_follow;
            _ibFollowButton.setImageResource(resource);
        }
    }

    protected static class PreparingMessageViewHolder  extends RecyclerView.ViewHolder {
        @BindView(R.id.item_message_preparing_container)
        View _vPreparingContainer;

        public PreparingMessageViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    protected static class ProcessingFailedMessageViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_message_processing_failed_container)
        View _vProcessingFailedContainer;

        public ProcessingFailedMessageViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    protected static class UploadErrorMessageViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_message_uploading_failed_container)
        View _vUploadFailedContainer;

        public UploadErrorMessageViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    protected static class LoadingViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.page_loading)
        View _progressLogoView;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindView(boolean loading) {
            // INVISIBLE keeps the footer's space in the list, while a vertical scale of 0 also
            // flattens the view. Both return to normal when loading is true.
            _progressLogoView.setVisibility(loading ? View.VISIBLE : View.INVISIBLE);
            _progressLogoView.setScaleY(loading ? 1.0f : 0.0f);
        }
    }

    /**
     * Receives every click the adapter handles, with ids taken from the clicked message or event.
     */
    public interface OnNotificationItemClickListener {
        void onEventClick(View view, String url);
        void onArticleItemClick(View view, String articleId);
        void onProfileClick(View view, String userKey);
        void onFollowClick(View view, String userKey, boolean isFollowing);
        void onUploadingMessageClick();
    }

    private OnNotificationItemClickListener listener;

    /**
     * View type ids. getItemViewType and onCreateViewHolder must use the same values, and each
     * must stay distinct.
     */
    private static final int MSG_TYPE_USER = 0x01;
    private static final int MSG_TYPE_ARTICLE = 0x02;
    private static final int MSG_TYPE_PREPARING = 0x03;
    private static final int MSG_TYPE_PROCESSING_FAILED = 0x04;
    private static final int MSG_TYPE_LOADING = 0x05;
    private static final int MSG_TYPE_UPLOAD_ERROR = 0x06;
    private static final int MSG_TYPE_EVENT = 0x00;

    /**
     * Auto-scroll timings in milliseconds: first move after 100 ms, then every 3000 ms.
     */
    private static final int DELAY_MS = 100;
    private static final int PERIOD_MS = 3000;
}
