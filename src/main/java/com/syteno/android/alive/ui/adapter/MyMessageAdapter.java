/*
 * Feeds a RecyclerView with a notification list built from two message lists: a head section under
 * a "new" label and a main section under an "earlier" label, with an optional ad row between them
 * and a loading row at the very end. getItemCount, getSpecialViewType, getMessage and
 * removeMessage all share one position layout, so any change to the row order must be made in all
 * four. getItemViewType maps each message type to a view type, onCreateViewHolder inflates the
 * matching layout and attaches click listeners once per holder, and onBindViewHolder fills the
 * holder for each position. Click handlers find their message through the holder's position at
 * click time and report to an OnNotificationItemClickListener. updateMessageList must run before
 * addMessageList, removeMessage or refresh, and refresh keeps a status message from Message at the
 * top of the head list.
 */
package com.syteno.android.alive.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.Html;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.torlelor.behavior.ui.ACNAdsBanner;
import com.torlelor.behavior.ui.ACNAdsCallback;
import com.syteno.android.alive.GlideApp;
import com.syteno.android.alive.R;
import com.syteno.android.alive.model.Message;
import com.syteno.android.alive.model.influence.PowerUpgradeInfo;
import com.syteno.android.alive.statistics.AliveAgent;
import com.syteno.android.alive.statistics.EventBuilder;
import com.syteno.android.alive.ui.Intents;
import com.syteno.android.alive.util.AdBannerManager;
import com.syteno.android.alive.util.JsonUtils;
import com.syteno.android.alive.util.SpannableStringHelper;
import com.syteno.android.alive.util.UIUtils;
import com.syteno.android.alive.util.Utils;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * RecyclerView.Adapter for the message list.
 */

public class MyMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type ids returned by getItemViewType and matched in onCreateViewHolder and
     * onBindViewHolder. They are only compared for equality, so each must stay distinct. TYPE_AD,
     * TYPE_LABEL_NEW, TYPE_LABEL_EARLY and TYPE_LOADING come from the row position alone; all the
     * others come from a message's type.
     */
    public static final int TYPE_EVENT = 0;
    private static final int TYPE_USER = 1;
    private static final int TYPE_ARTICLE = 2;
    public static final int TYPE_PREPARING = 3;
    private static final int TYPE_PROCESSING_FAILED = 4;
    public static final int TYPE_LOADING = 5;
    public static final int TYPE_UPLOAD_ERROR = 6;
    public static final int TYPE_LABEL_NEW = 7;
    public static final int TYPE_LABEL_EARLY = 8;
    public static final int TYPE_ARTICLE_SUCCESS = 9;
    public static final int TYPE_AD = 10;
    public static final int TYPE_INFLUENCE = 11;
    public static final int TYPE_INFLUENCE_ARTICLE = 12;
    public static final int TYPE_INFLUENCE_VIOLATION = 13;
    public static final int TYPE_CHALLENGE_ARTICLE_SUCCESS = 14;
    public static final int TYPE_CHALLENGE_PICK = 15;
    public static final int TYPE_CHALLENGE_FAILED_PASSED = 16;
    public static final int TYPE_CHALLENGE = 17;
    public static final int TYPE_INFLUENCE_RANK = 18;
    public static final int TYPE_ACN = 19;
    /**
     * Fallback for message types with no row mapping; onCreateViewHolder's default case gives it
     * an empty placeholder view and onBindViewHolder has no case for it, so nothing is bound.
     */
    public static final int TYPE_EMPTY = Integer.MAX_VALUE;

    /**
     * Messages shown first, under the TYPE_LABEL_NEW row. The adapter keeps the caller's list
     * object, so removeMessage and refresh change that same list, which must therefore allow add
     * and remove.
     */
    private List<Message> headMessageList;
    /**
     * Messages shown after the head section, under the TYPE_LABEL_EARLY row; addMessageList and
     * removeMessage change this same list object.
     */
    private List<Message> messageList;
    /**
     * When true, one extra row of type TYPE_AD sits at position getHeadCount(), which shifts every
     * main-list position by one; getItemCount, getSpecialViewType, getMessage and removeMessage
     * all add this offset.
     */
    private boolean hasMore;
    /**
     * Used to inflate several layouts and, from the inner holder classes, to read strings and
     * colors and to open the influence screen.
     */
    private Context context;
    /**
     * Receives row clicks; the handlers call it with no null check, so it must be set before any
     * row can be clicked.
     */
    private OnNotificationItemClickListener listener;

    /**
     * Both lists start null and hasMore false, so getItemCount is 1 (only the loading row) until
     * updateMessageList is called.
     */
    public MyMessageAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces any earlier listener; holders already created read this field at click time, so
     * they pick up the new one.
     */
    public void setOnNotificationItemClickListener(OnNotificationItemClickListener onNotificationItemClickListener) {
        this.listener = onNotificationItemClickListener;
    }

    /**
     * Replaces both sections and the ad-row flag together, then redraws every row. A null list
     * counts as empty here, but a null main list makes a later addMessageList fail and a null head
     * list makes refresh return at once.
     */
    public void updateMessageList(List<Message> topList, List<Message> list, boolean more) {
        this.headMessageList = topList;
        this.messageList = list;
        this.hasMore = more;
        notifyDataSetChanged();
    }

    /**
     * Appends to the current main list in place and redraws. Example: with head 2, main 3 and
     * hasMore true the loading row is at position 8; after adding 2 messages it moves to 10.
     */
    public void addMessageList(List<Message> list) {
        messageList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Maps an adapter position back to a list index with the same offsets as getMessage, removes
     * that message and returns its msgId. Example with head size 2 and hasMore true: position 2
     * removes head index 1, position 5 removes main index 5 - 3 - 2 = 0. The position must point
     * at a message row, not at a label, the ad row or the loading row.
     */
    public String removeMessage(int position) {
        Message message;
        // Head messages sit at positions 1 to head size, because position 0 is the new label;
        // hence the minus one.
        if (position < getHeadCount()) {
            message = headMessageList.remove(position - 1);
        } else {
            // Subtracts the head rows, the earlier label and, when hasMore is true, the ad row.
            message = messageList.remove(position - getHeadCount() - (hasMore ? 2 : 1));
        }
        // A full redraw also covers the label row, which disappears when this removal empties its
        // section.
        notifyDataSetChanged();
        return message.msgId;
    }

    @Override
    public int getItemCount() {
        // Head rows (label plus messages), main rows (label plus messages), one loading row and,
        // when hasMore is true, the ad row. Example: head 2, main 3, hasMore true gives 3 + 4 + 1
        // + 1 = 9 rows: 0 new label, 1-2 head, 3 ad, 4 earlier label, 5-7 main, 8 loading.
        return getHeadCount() + getMessageCount() + 1 + (hasMore ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // The last row is tested first, so it is the loading row in every case, including when
        // both lists are empty and the count is 1.
        if (position == getItemCount() - 1) {
            return TYPE_LOADING;
        }

        // Labels and the ad row depend only on the position; -1 means the position holds a
        // message.
        int specialViewType = getSpecialViewType(position);
        if (specialViewType != -1) {
            return specialViewType;
        }

        Message msg = getMessage(position);
        // Several message types share one view type and holder; those holders look at the message
        // type again to choose their text.
        switch (msg.getMsgType()) {
            case SOMEONE_FOLLOW_ME:
                return TYPE_USER;

            case COMMENT_REGISTERED:
            case COMMENT_REGISTERED_ARTICLE_COMMENTED_BY_ME:
            case SOMEONE_LIKE_MY_ARTICLE:
            case MY_POST_WARNED:
                return TYPE_ARTICLE;
            case ARTICLE_UPLOAD_SUCCESS:
                return TYPE_ARTICLE_SUCCESS;
            case ARTICLE_PROCESSING_FAILED:
                return TYPE_PROCESSING_FAILED;
            case ARTICLE_PREPARING:
            case ARTICLE_UPLOADING:
            case ARTICLE_UPLOADING_SUCCESS:
                return TYPE_PREPARING;
            case ARTICLE_UPLOAD_ERROR:
                return TYPE_UPLOAD_ERROR;
            case ARTICLE_EVENT:
                return TYPE_EVENT;
            case LIKE_AND_COMMENT:
            case VIDEO_WATCHED:
            case FANS:
            case POST_VIDEO:
            case WATCH_VIDEO:
            case LOGIN:
            case EMAIL:
            case PROFILE:
            case PICK:
                return TYPE_INFLUENCE;
            case WEEKLY_HOT:
                return TYPE_INFLUENCE_ARTICLE;
            case VIOLATE:
                return TYPE_INFLUENCE_VIOLATION;
            case CHA_PICK:
                return TYPE_CHALLENGE_PICK;
            case CHA_VIDEO_SUCCESS:
                return TYPE_CHALLENGE_ARTICLE_SUCCESS;
            case CHA_NOT_PASS:
                return TYPE_CHALLENGE_FAILED_PASSED;
            case CHA_END:
            case CHA_TOP50_NO_POWER:
            case CHA_ADD_POWER:
                return TYPE_CHALLENGE;
            case TOP:
            case RISING:
                return TYPE_INFLUENCE_RANK;
            case ACN_EMAIL_AND_WALLET_MEET:
            case ACN_EMAIL_AND_WALLET_NOT_MEET:
            case ACN_EMAIL_NOT_MEET:
            case ACN_WALLET_NOT_MEET:
                return TYPE_ACN;
            // Any other type falls back to TYPE_EMPTY and becomes an empty placeholder view.
            default:
                return TYPE_EMPTY;
        }
    }

    /**
     * Inflates the layout for the view type and attaches click listeners once per holder, not per
     * bind. Those listeners look the message up through the holder's position at click time, so
     * they stay correct when a holder is reused for another row. The influence, rank and ACN
     * holders set their listeners inside bindView instead.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View v;
        switch (viewType) {
            case TYPE_EVENT:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_event, parent, false);
                holder = new EventViewHolder(v);
                setEventClickListener((EventViewHolder) holder);
                return holder;
            case TYPE_USER:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_user, parent, false);
                holder = new UserMessageViewHolder(v);
                setUserClickListeners((UserMessageViewHolder) holder);
                return holder;

            case TYPE_ARTICLE:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_article, parent, false);
                holder = new ArticleMessageViewHolder(v);
                setArticleClickListeners((ArticleMessageViewHolder) holder);
                return holder;
            case TYPE_PREPARING:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_uploading, parent, false);
                holder = new PreparingMessageViewHolder(v);
                setPreparingClickListener((PreparingMessageViewHolder) holder);
                return holder;
            case TYPE_PROCESSING_FAILED:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_processing_failed, parent, false);
                holder = new ProcessingFailedMessageViewHolder(v);
                setProcessingFailedClickListener((ProcessingFailedMessageViewHolder) holder);
                return holder;

            case TYPE_LOADING:
                // Loading, upload error, label, influence, ad and ACN layouts are inflated from
                // the adapter's context; the others use the parent's context.
                v = LayoutInflater.from(context).inflate(R.layout.item_place_holder_with_progress, parent, false);
                return new LoadingViewHolder(v);

            case TYPE_UPLOAD_ERROR:
                v = LayoutInflater.from(context).inflate(R.layout.item_message_upload_error, parent, false);
                holder = new UploadErrorMessageViewHolder(v);
                setUploadErrorClickListener((UploadErrorMessageViewHolder) holder);
                return holder;

            // Both label types share one layout; onBindViewHolder sets the text and the top
            // padding.
            case TYPE_LABEL_NEW:
            case TYPE_LABEL_EARLY:
                v = LayoutInflater.from(context).inflate(R.layout.item_message_label, parent, false);
                return new LabelViewHolder(v);

            case TYPE_ARTICLE_SUCCESS:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_article_success, parent, false);
                holder = new VideoMessageViewHolder(v);
                setVideoClickListener((VideoMessageViewHolder) holder);
                return holder;
            case TYPE_INFLUENCE:
                v = LayoutInflater.from(context).inflate(R.layout.item_message_influence, parent, false);
                return new InfluenceViewHolder(v);
            // The ad holder creates its banner in its own constructor, so a banner is made for
            // each new ad holder, not for each bind.
            case TYPE_AD:
                v = LayoutInflater.from(context).inflate(R.layout.item_noti_ad, parent, false);
                return new AdViewHolder(v);
            case TYPE_INFLUENCE_ARTICLE:
                v = LayoutInflater.from(context).inflate(R.layout.item_message_influence_article, parent, false);
                holder = new InfluenceArticleViewHolder(v);
                setInfluenceArticleClickListeners((InfluenceArticleViewHolder) holder);
                return holder;
            case TYPE_INFLUENCE_VIOLATION:
                v = LayoutInflater.from(context).inflate(R.layout.item_message_influence_violation, parent, false);
                return new InfluenceViolationViewHolder(v);
            case TYPE_INFLUENCE_RANK:
                v = LayoutInflater.from(context).inflate(R.layout.item_message_influence_rank, parent, false);
                return new InfluenceRankViewHolder(v);
            case TYPE_CHALLENGE:
                v = LayoutInflater.from(context).inflate(R.layout.item_message_challenge, parent, false);
                holder = new ChallengeViewHolder(v);
                setChallengeClickListener((ChallengeViewHolder) holder);
                return holder;
            case TYPE_CHALLENGE_ARTICLE_SUCCESS:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_challenge_success, parent, false);
                holder = new ChallengeVideoMessageViewHolder(v);
                setChallengeVideoClickListener((ChallengeVideoMessageViewHolder) holder);
                return holder;
            case TYPE_CHALLENGE_PICK:
                v = LayoutInflater.from(context).inflate(R.layout.item_message_challenge_pick, parent, false);
                holder = new ChallengePickMessageViewHolder(v);
                setChallengePickClickListeners((ChallengePickMessageViewHolder) holder);
                return holder;
            case TYPE_CHALLENGE_FAILED_PASSED:
                v = LayoutInflater.from(context).inflate(R.layout.item_message_challenge_failed_pass, parent, false);
                holder = new ChallengeVideoNotPassMessageViewHolder(v);
                setChallengeNotPassClickListener((ChallengeVideoNotPassMessageViewHolder) holder);
                return holder;
            case TYPE_ACN:
                v = LayoutInflater.from(context).inflate(R.layout.item_message_acn, parent, false);
                return new ACNViewHolder(v);
            // TYPE_EMPTY and any other unmatched type get a bare View with nothing to bind.
            default:
                return new PlaceholderViewHolder(new View(context));
        }
    }

    /**
     * Looks up the view type again from the position and casts the holder to the class
     * onCreateViewHolder made for that type, so the two switches must stay in step or the cast
     * throws. TYPE_PROCESSING_FAILED and TYPE_EMPTY have no case, so those rows show only their
     * inflated layout.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case TYPE_USER:
                ((UserMessageViewHolder) holder).bindView(getMessage(position));
                break;

            case TYPE_ARTICLE:
                ((ArticleMessageViewHolder) holder).bindView(getMessage(position));
                break;

            case TYPE_PREPARING:
                ((PreparingMessageViewHolder) holder).bindView(getMessage(position));
                break;

            // Always bound with false, which hides the progress view and sets its vertical scale
            // to 0.
            case TYPE_LOADING:
                ((LoadingViewHolder) holder).bindView(false);
                break;

            case TYPE_UPLOAD_ERROR:
                ((UploadErrorMessageViewHolder) holder).bindView(getMessage(position));
                break;
            // The new label always sits at position 0, so it is bound with no top padding.
            case TYPE_LABEL_NEW:
                ((LabelViewHolder) holder).bindView(true);
                break;
            // Adds 24 dp of top padding unless the earlier label is itself row 0, which happens
            // only when the head section is empty and hasMore is false.
            case TYPE_LABEL_EARLY:
                ((LabelViewHolder) holder).bindView(false, position > 0 ? true : false);
                break;
            case TYPE_ARTICLE_SUCCESS:
                ((VideoMessageViewHolder) holder).bindView(getMessage(position));
                break;
            case TYPE_EVENT:
                ((EventViewHolder) holder).bindView(getMessage(position));
                break;
            // Nothing to bind; the banner was set up when the holder was created.
            case TYPE_AD:
                ((AdViewHolder) holder).bindView();
                break;
            case TYPE_INFLUENCE:
                ((InfluenceViewHolder) holder).bindView(getMessage(position));
                break;
            case TYPE_INFLUENCE_ARTICLE:
                ((InfluenceArticleViewHolder) holder).bindView(getMessage(position));
                break;
            case TYPE_INFLUENCE_VIOLATION:
                ((InfluenceViolationViewHolder) holder).bindView(getMessage(position));
                break;
            case TYPE_CHALLENGE_ARTICLE_SUCCESS:
                ((ChallengeVideoMessageViewHolder) holder).bindView(getMessage(position));
                break;
            case TYPE_CHALLENGE_PICK:
                ((ChallengePickMessageViewHolder) holder).bindView(getMessage(position));
                break;
            case TYPE_CHALLENGE_FAILED_PASSED:
                ((ChallengeVideoNotPassMessageViewHolder) holder).bindView(getMessage(position));
                break;
            case TYPE_CHALLENGE:
                ((ChallengeViewHolder) holder).bindView(getMessage(position));
                break;
            case TYPE_INFLUENCE_RANK:
                ((InfluenceRankViewHolder) holder).bindView(getMessage(position));
                break;
            case TYPE_ACN:
                ((ACNViewHolder) holder).bindView(getMessage(position));
                break;
        }
    }

    /**
     * Reverses the row layout of getItemCount into a list index. Example with head size 2 (head
     * count 3) and hasMore false: position 1 gives head index 0, position 4 gives main index 4 - 3
     * - 1 = 0. Only valid for message positions; getItemViewType rules out labels, the ad row and
     * the loading row before calling it.
     */
    private Message getMessage(int position) {
        if (position < getHeadCount()) {
            return headMessageList.get(position - 1);
        }
        // With hasMore both the ad row and the earlier label come before the first main message,
        // so the offset is 2; otherwise only the label, so 1.
        if (hasMore) {
            return messageList.get(position - getHeadCount() - 2);
        } else {
            return messageList.get(position - getHeadCount() - 1);
        }
    }

    // Number of rows for the head list, including its label row
    private int getHeadCount() {
        // A null list counts as empty.
        if (headMessageList == null) {
            return 0;
        }

        int headCount = headMessageList.size();
        // An empty list gives 0, so its label row disappears too; otherwise size plus one for the
        // label. Example: 2 messages give 3.
        return headCount > 0 ? headCount + 1 : 0;
    }

    // Number of rows for the message list, including its label row
    private int getMessageCount() {
        // A null list counts as empty.
        if (messageList == null) {
            return 0;
        }

        int messageCount = messageList.size();
        // Same rule as getHeadCount: 3 messages give 4 rows, and no messages give 0 with no
        // earlier label.
        return messageCount > 0 ? messageCount + 1 : 0;
    }

    /**
     * Returns the label or ad view type for positions that hold one, else -1. Example with head 2,
     * main non-empty and hasMore true: 0 gives TYPE_LABEL_NEW, 3 gives TYPE_AD, 4 gives
     * TYPE_LABEL_EARLY and 5 gives -1.
     */
    private int getSpecialViewType(int position) {
        // The new label only exists when the head list has messages.
        if (position == 0 && getHeadCount() > 0) {
            return TYPE_LABEL_NEW;
        }

        if (hasMore) {
            // With hasMore the ad row takes this position even when the main list is empty.
            if (position == getHeadCount()) {
                return TYPE_AD;
            } else if (position == getHeadCount() + 1 && getMessageCount() > 0) {
                return TYPE_LABEL_EARLY;
            }
        } else {
            // Without the ad row the earlier label comes straight after the head rows.
            if (position == getHeadCount() && getMessageCount() > 0) {
                return TYPE_LABEL_EARLY;
            }
        }

        return -1;
    }

    /**
     * A tap anywhere on an event row sends its message to onEventClick.
     */
    private void setEventClickListener(final EventViewHolder holder) {
        holder._vRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The adapter position is negative when the holder has none at the moment, as
                // between notifyDataSetChanged and the next layout; such taps are dropped so
                // getMessage is never called with it.
                int position = holder.getAdapterPosition();
                if (position < 0) {
                    return;
                }
                Message msg = getMessage(position);
                listener.onEventClick(view, msg);
            }
        });
    }

    /**
     * The upload-success row reports an article click with the message's articleId.
     */
    private void setVideoClickListener(final VideoMessageViewHolder holder) {
        holder._vRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = holder.getAdapterPosition();
                if (position < 0) {
                    return;
                }
                Message message = getMessage(position);
                listener.onArticleItemClick(view, message, message.articleId);
            }
        });
    }

    /**
     * Wires the row, the profile image and the follow button. The row and the image share one
     * listener that opens the profile of the message's userKey.
     */
    private void setUserClickListeners(final UserMessageViewHolder holder) {
        View.OnClickListener onProfileClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = holder.getAdapterPosition();
                if (position < 0) {
                    return;
                }
                Message message = getMessage(position);
                listener.onProfileClick(view, message, message.userKey);
            }
        };

        holder._vRoot.setOnClickListener(onProfileClickListener);
        holder._ivProfileImage.setOnClickListener(onProfileClickListener);
        // Toggles the follow state locally right after telling the listener, without waiting for
        // any result.
        holder._ibFollowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = holder.getAdapterPosition();
                if (position < 0) {
                    return;
                }
                Message message = getMessage(position);
                // Passes the state from before the toggle, so the listener is told whether the
                // user was already followed.
                listener.onFollowClick(view, message.userKey, message.isFollowing);
                // Flips the tapped message first; the loops below copy the new value to the other
                // messages from the same user.
                message.isFollowing = !message.isFollowing;

                // Either list may hold several messages with the same userKey; all get the same
                // flag so every visible follow button agrees. Example: one head row and two main
                // rows from one user, all false, all become true after a single tap.
                // message.userKey must not be null, since equals is called on it.
                if (headMessageList != null) {
                    for (Message msg : headMessageList) {
                        if (message.userKey.equals(msg.userKey)) {
                            msg.isFollowing = message.isFollowing;
                        }
                    }
                }
                if (messageList != null) {
                    for (Message msg : messageList) {
                        if (message.userKey.equals(msg.userKey)) {
                            msg.isFollowing = message.isFollowing;
                        }
                    }
                }
                // Redraws every row because matching messages can be anywhere in either list.
                notifyDataSetChanged();
            }
        });
    }

    /**
     * The profile image opens the user's profile, the thumbnail opens the article, and a tap
     * elsewhere on the row opens either the article or a specific comment.
     */
    private void setArticleClickListeners(final ArticleMessageViewHolder holder) {
        holder._ivProfileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = holder.getAdapterPosition();
                if (position < 0) {
                    return;
                }

                Message message = getMessage(position);
                listener.onProfileClick(view, message, message.userKey);
            }
        });
        holder._ivArticleThumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = holder.getAdapterPosition();
                if (position < 0) {
                    return;
                }

                Message message = getMessage(position);
                listener.onArticleItemClick(view, message, message.articleId);
            }
        });
        holder._vRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = holder.getAdapterPosition();
                if (position < 0) {
                    return;
                }

                Message msg = getMessage(position);
                // Without jumpInfo the row opens the article; with it, jumpInfo is passed as the
                // comment id and the root id from extra as a string, with request code 0. Example:
                // jumpInfo set and extra {"rootId":57} give root comment "57"; a null extra gives
                // "0".
                if (TextUtils.isEmpty(msg.jumpInfo)) {
                    listener.onArticleItemClick(view, msg, msg.articleId);
                } else {
                    int rootId = getRootId(msg);
                    listener.onCommentItemClick(view, msg, msg.articleId, 0, msg.jumpInfo, String.valueOf(rootId));
                }
            }
        });
    }

    /**
     * Reads the integer rootId field from the message's JSON extra. A null extra, invalid JSON or
     * a missing key all leave 0, because getInt throws JSONException for a missing key and the
     * catch only prints it. ArticleMessageViewHolder also uses this value to choose between two
     * text formats.
     */
    private static int getRootId(Message msg) {
        String extra = msg.extra;
        int rootId = 0;
        if (extra != null) {
            try {
                rootId = new JSONObject(extra).getInt("rootId");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return rootId;
    }

    private void setInfluenceArticleClickListeners(final InfluenceArticleViewHolder holder) {
        // The thumbnail and the rest of the row both open the same article.
        holder._ivArticleThumbnail.setOnClickListener(view -> {
            int position = holder.getAdapterPosition();
            if (position < 0) {
                return;
            }
            Message message = getMessage(position);
            listener.onArticleItemClick(view, message, message.articleId);
        });
        holder._vRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = holder.getAdapterPosition();
                if (position < 0) {
                    return;
                }
                Message message = getMessage(position);
                listener.onArticleItemClick(view, message, message.articleId);
            }
        });
    }

    /**
     * Challenge success rows report through onEventClick, like event rows, not as an article
     * click.
     */
    private void setChallengeVideoClickListener(final ChallengeVideoMessageViewHolder holder) {
        holder._vRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = holder.getAdapterPosition();
                if (position < 0) {
                    return;
                }
                Message message = getMessage(position);
                listener.onEventClick(view, message);
            }
        });
    }

    /**
     * Same handling as the challenge success row: the whole row goes to onEventClick.
     */
    private void setChallengeNotPassClickListener(final ChallengeVideoNotPassMessageViewHolder holder) {
        holder._vRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = holder.getAdapterPosition();
                if (position < 0) {
                    return;
                }
                Message message = getMessage(position);
                listener.onEventClick(view, message);
            }
        });
    }

    /**
     * The profile image opens the user's profile; a tap elsewhere on the row goes to onEventClick.
     */
    private void setChallengePickClickListeners(final ChallengePickMessageViewHolder holder) {
        holder._ivProfileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = holder.getAdapterPosition();
                if (position < 0) {
                    return;
                }

                Message message = getMessage(position);
                listener.onProfileClick(view, message, message.userKey);
            }
        });
        holder._vRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = holder.getAdapterPosition();
                if (position < 0) {
                    return;
                }

                Message msg = getMessage(position);
                listener.onEventClick(view, msg);
            }
        });
    }

    /**
     * A tap on a challenge row sends its message to onEventClick.
     */
    private void setChallengeClickListener(final ChallengeViewHolder holder) {
        holder._vRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = holder.getAdapterPosition();
                if (position < 0) {
                    return;
                }

                Message msg = getMessage(position);
                listener.onEventClick(view, msg);
            }
        });
    }

    /**
     * No message lookup is needed here: any tap on the preparing container calls
     * onUploadingMessageClick with no arguments.
     */
    private void setPreparingClickListener(final PreparingMessageViewHolder holder) {
        holder._vPreparingContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onUploadingMessageClick();
            }
        });
    }

    private void setProcessingFailedClickListener(final ProcessingFailedMessageViewHolder holder) {
    }

    /**
     * The retry icon rewrites the message type to 8, saves it, redraws so the row is rebound for
     * that type, and only then hands the message to onReupload.
     */
    private void setUploadErrorClickListener(final UploadErrorMessageViewHolder holder) {
        holder.ivUploadAgain.setOnClickListener(view -> {
            int position = holder.getAdapterPosition();
            if (position < 0) {
                return;
            }

            Message message = getMessage(position);
            // Changes the message object in place; since the list holds that same object, the next
            // bind sees type 8, which is also one of the types refresh replaces at the head top.
            message.msgType = 8;
            message.save();
            notifyDataSetChanged();
            listener.onReupload(view, message);
        });
    }

    /**
     * Puts the message from Message.getPreparingOrInternalErrorMessage at the top of the head
     * list, replacing the current first entry when its type is 8, 9, 10 or 11, or just drops such
     * a first entry when there is nothing to show. Does nothing until updateMessageList has set a
     * non-null head list.
     */
    public void refresh() {
        if (headMessageList == null) {
            return;
        }

        Message preparingOrErrorMessage = Message.getPreparingOrInternalErrorMessage();
        if (preparingOrErrorMessage != null) {
            // An empty head list has head count 0, so index 0 is not read and the message is
            // simply inserted; this also makes the new label appear.
            if (getHeadCount() == 0) {
                headMessageList.add(0, preparingOrErrorMessage);
                notifyDataSetChanged();
            } else {
                int msgType = headMessageList.get(0).msgType;
                // Only a first entry with one of these types is replaced; any other first message
                // stays and the new one goes above it. Example: head [type 9, X] becomes [M, X];
                // head [X] with X of another type also becomes [M, X].
                if (msgType == 8 || msgType == 9 || msgType == 10 || msgType == 11) {
                    headMessageList.remove(0);
                }
                headMessageList.add(0, preparingOrErrorMessage);
                notifyDataSetChanged();
            }
        } else {
            // With nothing to show, a leftover first entry of these types is removed; other
            // entries are left alone.
            if (getHeadCount() > 0) {
                int msgType = headMessageList.get(0).msgType;
                if (msgType == 8 || msgType == 9 || msgType == 10 || msgType == 11) {
                    headMessageList.remove(0);
                    notifyDataSetChanged();
                }
            }
        }

    }

    /**
     * Callbacks for row taps. onEventClick serves event, challenge and rank rows; onFollowClick
     * gets the state from before the local toggle; onCommentItemClick gets jumpInfo as the comment
     * id and getRootId's value as a string; onReupload runs after the message was reset and saved;
     * onReceive and onACNDetail come from buttons wired in their holders' bindView.
     */
    public interface OnNotificationItemClickListener {
        void onCommentItemClick(View view, Message message, String articleId, int requestCode, String commentId, String rootCommentId);

        void onUploadingMessageClick();

        void onFollowClick(View view, String targetUserKey, boolean follow);

        void onEventClick(View view, Message message);

        void onReupload(View view, Message message);

        void onArticleItemClick(View view, Message message, String articleId);

        void onProfileClick(View view, Message message, String userKey);

        void onReceive();

        void onACNDetail();
    }

    /**
     * Holder for the trailing row. bindView shows the progress view at full scale for true and
     * hides it with zero vertical scale for false; this adapter always passes false.
     */
    protected static class LoadingViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.progress_logo_view)
        View _progressLogoView;

        public LoadingViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }

        public void bindView(boolean isTop) {
            _progressLogoView.setVisibility(isTop ? View.VISIBLE : View.INVISIBLE);
            _progressLogoView.setScaleY(isTop ? 1f : 0f);
        }
    }


    /**
     * Static holder: shows the message text after a bold label, parsed as HTML, and the formatted
     * date. Its tap is wired in setEventClickListener.
     */
    protected static class EventViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.message_article_entry)
        View _vRoot;

        @BindView(R.id.message_article_entry_text)
        TextView _tvMessage;

        @BindView(R.id.message_article_entry_datetime_text)
        TextView _tvDatetime;
        private Context context;

        public EventViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
            this.context = v.getContext();
        }

        public void bindView(Message message) {
            // The bold label and the message text are joined into one HTML string before
            // Html.fromHtml parses it.
            String msgHead = "<b>" + context.getString(R.string.alive_assistant) + "</b>:";
            String htmlText = msgHead + message.msg;
            _tvMessage.setText(Html.fromHtml(htmlText));
            _tvDatetime.setText(Utils.dateToString(message.regDate));
        }
    }

    /**
     * Inner, not static, because the tap on the user name calls the adapter's listener. Binds the
     * avatar, power badge, date, a sentence with the user name and the follow button's look.
     */
    protected class UserMessageViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.message_user_entry)
        View _vRoot;

        @BindView(R.id.message_user_entry_profile_image)
        ImageView _ivProfileImage;

        @BindView(R.id.message_user_entry_profile_power_image)
        ImageView _ivProfileBadgeImage;

        @BindView(R.id.message_user_entry_text)
        TextView _tvMessage;

        @BindView(R.id.message_user_entry_datetime_text)
        TextView _tvDatetime;

        @BindView(R.id.message_user_entry_follow_button)
        TextView _ibFollowButton;

        private Context context;

        public UserMessageViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
            this.context = v.getContext();
        }

        public void bindView(Message msg) {
            _tvDatetime.setText(Utils.dateToString(msg.regDate));

            // Circle-cropped avatar with disk caching; the default user image shows while loading
            // and when loading fails.
            GlideApp.with(context)
                    .load(msg.profilePicPath)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.ic_default_user_small)
                    .error(R.drawable.ic_default_user_small)
                    .circleCrop()
                    .into(_ivProfileImage);
            GlideApp.with(context).load(msg.powerPic).into(_ivProfileBadgeImage);

            String format = context.getString(R.string.news_message_format_1, msg.userName);
            // The callback passed to SpannableStringHelper opens the profile of this message's
            // userKey.
            Spannable clickableSpan = SpannableStringHelper
                    .forMessageText(
                            context,
                            msg.userName,
                            format,
                            textView -> listener.onProfileClick(textView, msg, msg.userKey)
                    );
            _tvMessage.setText(clickableSpan, TextView.BufferType.SPANNABLE);

            // Both branches set background, text and color, so a reused holder never keeps the
            // previous row's button look; the follow handler flips isFollowing and redraws to
            // switch branches.
            if (msg.isFollowing) {
                _ibFollowButton.setBackgroundResource(R.drawable.following_bg);
                _ibFollowButton.setText(R.string.following);
                _ibFollowButton.setTextColor(context.getResources().getColor((R.color.text_color_gray)));

            } else {
                _ibFollowButton.setBackgroundResource(R.drawable.follow_bg);
                _ibFollowButton.setText(R.string.follow);
                _ibFollowButton.setTextColor(context.getResources().getColor((R.color.white)));
            }
        }
    }

    /**
     * Static holder for the upload-success row: thumbnail, date and one fixed sentence; no user
     * data is bound here. Its tap is wired in setVideoClickListener.
     */
    protected static class VideoMessageViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.message_article_entry)
        View _vRoot;

        @BindView(R.id.message_article_entry_profile_image)
        ImageView _ivProfileImage;

        @BindView(R.id.message_article_entry_profile_badge_image)
        ImageView _ivProfileBadgeImage;

        @BindView(R.id.message_article_entry_text)
        TextView _tvMessage;

        @BindView(R.id.message_article_entry_datetime_text)
        TextView _tvDatetime;

        @BindView(R.id.message_article_entry_article_image)
        ImageView _ivArticleThumbnail;

        private Context context;

        public VideoMessageViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
            this.context = v.getContext();
        }

        public void bindView(Message msg) {
            GlideApp.with(context).load(msg.thumbPath).placeholder(R.drawable.bg_article_place_holder_1x1).into(_ivArticleThumbnail);
            _tvDatetime.setText(Utils.dateToString(msg.regDate));

            String message = context.getString(R.string.news_message_format_6);
            _tvMessage.setText(message);
        }
    }

    /**
     * Inner holder for comment, like and warning rows: avatar, badge, thumbnail, optional hat
     * image and a sentence chosen by message type.
     */
    protected class ArticleMessageViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.message_article_entry)
        View _vRoot;

        @BindView(R.id.message_article_entry_profile_image)
        ImageView _ivProfileImage;

        @BindView(R.id.message_article_entry_profile_power_image)
        ImageView _ivProfileBadgeImage;

        @BindView(R.id.message_article_entry_text)
        TextView _tvMessage;

        @BindView(R.id.message_article_entry_datetime_text)
        TextView _tvDatetime;

        @BindView(R.id.message_article_entry_article_image)
        ImageView _ivArticleThumbnail;

        @BindDimen(R.dimen.notification_profile_size)
        int _dimenProfileSize;

        @BindView(R.id.iv_hat)
        ImageView ivHat;

        private Context context;

        public ArticleMessageViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
            this.context = v.getContext();
        }

        public void bindView(Message msg) {
            GlideApp.with(context)
                    .load(msg.profilePicPath)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.ic_default_user_small)
                    .error(R.drawable.ic_default_user_small)
                    .circleCrop()
                    .into(_ivProfileImage);
            GlideApp.with(context).load(msg.powerPic).into(_ivProfileBadgeImage);
            GlideApp.with(context).load(msg.thumbPath).placeholder(R.drawable.bg_article_place_holder_1x1).into(_ivArticleThumbnail);
            _tvDatetime.setText(Utils.dateToString(msg.regDate));

            String strHatUrl = msg.activityHatPath;
            // The hat image is cleared when the path is empty so a reused holder does not keep
            // another row's hat.
            if (!TextUtils.isEmpty(strHatUrl)) {
                GlideApp.with(context).load(strHatUrl).into(ivHat);
            } else {
                GlideApp.with(context).clear(ivHat);
            }

            CharSequence message = "";
            // format is declared in the first case and reused in later ones, which compiles
            // because a switch body is one scope and each case assigns it before use. Types not
            // listed leave the text empty.
            switch (msg.getMsgType()) {
                case COMMENT_REGISTERED:
                    int rootId = getRootId(msg);
                    // A root id above 0 picks format 7, otherwise format 2; both take the user
                    // name and message text. Example: extra {"rootId":57} picks format 7, a
                    // missing extra picks format 2.
                    String format = rootId > 0 ? context.getString(R.string.news_message_format_7, msg.userName, msg.msg) : context.getString(R.string.news_message_format_2, msg.userName, msg.msg);
                    message = SpannableStringHelper.forMessageText(context, msg.userName, format, textView -> listener.onProfileClick(textView, msg, msg.userKey));
                    break;
                case COMMENT_REGISTERED_ARTICLE_COMMENTED_BY_ME:
                    format = context.getString(R.string.news_message_format_3, msg.userName, msg.msg);
                    message = SpannableStringHelper.forMessageText(context, msg.userName, format, textView -> listener.onProfileClick(textView, msg, msg.userKey));
                    break;
                case SOMEONE_LIKE_MY_ARTICLE:
                    format = context.getString(R.string.news_message_format_4, msg.userName);
                    message = SpannableStringHelper.forMessageText(context, msg.userName, format, textView -> listener.onProfileClick(textView, msg, msg.userKey));
                    break;
                // The warning sentence takes no user name, so it is set as plain text with no
                // tappable part.
                case MY_POST_WARNED:
                    format = context.getString(R.string.news_message_format_5);
                    message = format;
                    break;
                case ARTICLE_UPLOAD_SUCCESS:
                    message = context.getString(R.string.news_message_format_6);
                    break;
            }

            _tvMessage.setText(message, TextView.BufferType.SPANNABLE);
        }
    }

    /**
     * Static holder for preparing and uploading rows: a cover image from a local file path and a
     * progress bar set by message type.
     */
    protected static class PreparingMessageViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_message_preparing_container)
        View _vPreparingContainer;
        @BindView(R.id.progress_bar)
        ProgressBar progressBar;
        @BindView(R.id.iv_video_cover)
        ImageView ivVideoCover;

        public PreparingMessageViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }

        public void bindView(Message msg) {
            String thumbPath = msg.thumbPath;
            // With no thumbnail path the cover is cleared, so a recycled holder does not keep the
            // previous row's cover. Progress is still set below.
            if (thumbPath == null) {
                GlideApp.with(itemView.getContext()).clear(ivVideoCover);
            } else {
                GlideApp.with(itemView.getContext())
                        .load(Uri.fromFile(new File(thumbPath)))
                        .centerCrop()
                        .placeholder(R.drawable.ic_alive_official)
                        .into(ivVideoCover);
            }

            // ARTICLE_PREPARING keeps 0, ARTICLE_UPLOADING shows 33 and ARTICLE_UPLOADING_SUCCESS
            // shows 66; every bind sets a value, so a reused holder never keeps old progress.
            int progress = 0;
            switch (msg.getMsgType()) {
                case ARTICLE_UPLOADING:
                    progress = 33;
                    break;
                case ARTICLE_UPLOADING_SUCCESS:
                    progress = 66;
                    break;
            }

            progressBar.setProgress(progress);
        }
    }

    /**
     * Static holder for the failed-upload row; its retry icon is wired in
     * setUploadErrorClickListener.
     */
    protected static class UploadErrorMessageViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_message_uploading_failed_container)
        View _vUploadFailedContainer;
        @BindView(R.id.iv_video_cover)
        ImageView ivVideoCover;
        @BindView(R.id.iv_upload_again)
        ImageView ivUploadAgain;

        public UploadErrorMessageViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }

        public void bindView(Message msg) {
            String thumbPath = msg.thumbPath;
            // An empty string also counts as missing; the cover is then cleared, as in the
            // preparing row.
            if (TextUtils.isEmpty(thumbPath)) {
                GlideApp.with(itemView.getContext()).clear(ivVideoCover);
                return;
            }

            GlideApp.with(itemView.getContext())
                    .load(Uri.fromFile(new File(thumbPath)))
                    .centerCrop()
                    .placeholder(R.drawable.ic_alive_official)
                    .into(ivVideoCover);
        }
    }

    /**
     * Shows its inflated layout as is; no data is bound to this row.
     */
    protected static class ProcessingFailedMessageViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_message_processing_failed_container)
        View _vProcessingFailedContainer;

        public ProcessingFailedMessageViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    /**
     * Shared by the new and earlier labels; bindView sets the label text and top padding.
     */
    protected static class LabelViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_label)
        TextView tvLabel;

        @BindView(R.id.v_root)
        View _vRoot;

        public LabelViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }

        /**
         * Binds with no top padding.
         */
        public void bindView(boolean isNew) {
            bindView(isNew, false);
        }

        /**
         * Sets the text and the top padding only; the other three padding sides are reset to 0 on
         * every bind. With addMarginTop the top padding is 24 dp converted through UIUtils.dpToPx.
         */
        public void bindView(boolean isNew, boolean addMarginTop) {
            tvLabel.setText(isNew ? R.string.string_new : R.string.string_earlier);
            _vRoot.setPadding(0, addMarginTop ? UIUtils.dpToPx(24) : 0, 0, 0);
        }
    }

    /**
     * Builds one banner per holder when the holder is created; bindView is empty, so a reused ad
     * holder keeps the banner it already has.
     */
    static class AdViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ads_banner_container)
        FrameLayout adContainer;

        public AdViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
            Context context = v.getContext();
            ACNAdsBanner adBanner = new ACNAdsBanner();
            // The banner view comes from init with an id from AdBannerManager and is added to the
            // container at the end of the constructor.
            final View adView = adBanner.init(context,
                    AdBannerManager.getInstance(context).nextAdBannerId(2),
                    1);
            // Visibility follows the load result: the banner view is hidden on failure and shown
            // once loaded. Clicks are logged with AliveAgent.logEvent under page 116, action 174.
            adBanner.setBannerCallback(new ACNAdsCallback() {
                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                    AliveAgent.logEvent("notification",
                            new EventBuilder().setPageID("116").setActionID("174").setExtra(JsonUtils.toJson(0)).build());
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    adView.setVisibility(View.GONE);
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    adView.setVisibility(View.VISIBLE);
                }
            });
            // The banner view is added only here, so the container holds the same banner for the
            // holder's whole life.
            adContainer.addView(adView);
        }

        public void bindView() {

        }
    }

    /**
     * Inner holder for influence task rows: a sentence built from counts in extra, a claim button
     * whose state follows ifFinished, and a row tap that opens the influence screen through
     * Intents.
     */
    class InfluenceViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.message_article_entry)
        View _vRoot;

        @BindView(R.id.message_article_entry_text)
        TextView _tvMessage;

        @BindView(R.id.message_article_entry_datetime_text)
        TextView _tvDatetime;


        @BindView(R.id.tv_receive)
        TextView _tvBtn;
        private Context context;

        public InfluenceViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
            this.context = v.getContext();
        }

        public void bindView(Message msg) {
            String extra = msg.extra;
            int total = 0;
            int persistRecentDays = 0;
            // finished_num is read before score, so a missing finished_num leaves both at 0, while
            // a missing score keeps finished_num. Example: {"finished_num":3,"score":20} gives 3
            // and 20; {"score":20} gives 0 and 0.
            if (extra != null) {
                try {
                    JSONObject object = new JSONObject(extra);
                    persistRecentDays = object.getInt("finished_num");
                    total = object.getInt("score");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            _tvDatetime.setText(Utils.dateToString(msg.regDate));
            String str = "";
            // Most types add the claim-reward string from the adapter's context after the
            // formatted sentence; PICK uses its sentence alone, and types not listed leave the
            // text empty.
            switch (msg.getMsgType()) {
                case LIKE_AND_COMMENT:
                    str = context.getString(R.string.event_like_and_comment, persistRecentDays, total) + MyMessageAdapter.this.context.getString(R.string.claim_your_reward);
                    break;
                case VIDEO_WATCHED:
                    str = context.getString(R.string.event_video_watched, persistRecentDays, total) + MyMessageAdapter.this.context.getString(R.string.claim_your_reward);
                    break;
                case FANS:
                    str = context.getString(R.string.event_fans, persistRecentDays, total) + MyMessageAdapter.this.context.getString(R.string.claim_your_reward);
                    break;
                case POST_VIDEO:
                    str = context.getString(R.string.event_post_videos, persistRecentDays, total) + MyMessageAdapter.this.context.getString(R.string.claim_your_reward);
                    break;
                case WATCH_VIDEO:
                    str = context.getString(R.string.event_watch_video, persistRecentDays, total) + MyMessageAdapter.this.context.getString(R.string.claim_your_reward);
                    break;
                case LOGIN:
                    str = context.getString(R.string.event_login, persistRecentDays, total) + MyMessageAdapter.this.context.getString(R.string.claim_your_reward);
                    break;
                case EMAIL:
                    str = context.getString(R.string.event_email, persistRecentDays, total) + MyMessageAdapter.this.context.getString(R.string.claim_your_reward);
                    break;
                case UPGRADE:
                    // Reads the whole extra as PowerUpgradeInfo and formats its level name and
                    // privilege count.
                    PowerUpgradeInfo info = JsonUtils.toBean(msg.extra, PowerUpgradeInfo.class);
                    str = context.getString(R.string.power_upgrade_title, info.power_level_name, info.privilege_num);
                    break;
                case PROFILE:
                    str = context.getString(R.string.event_profile, persistRecentDays, total) + MyMessageAdapter.this.context.getString(R.string.claim_your_reward);
                    break;
                case PICK:
                    str = context.getString(R.string.influence_pick, persistRecentDays, total);
                    break;
            }
            _tvMessage.setText(str);
            // A finished row removes the button listener, because the holder may come from an
            // unfinished row whose listener would otherwise still fire.
            if (msg.ifFinished == 1) {
                _tvBtn.setOnClickListener(null);
                _tvBtn.setText(R.string.completed);
                _tvBtn.setBackgroundResource(R.drawable.following_bg);
                _tvBtn.setTextColor(MyMessageAdapter.this.context.getResources().getColor(R.color.text_color_gray));
            } else {
                _tvBtn.setText(R.string.go_receive);
                _tvBtn.setBackgroundResource(R.drawable.receive_bg);
                _tvBtn.setTextColor(MyMessageAdapter.this.context.getResources().getColor(R.color.text_color_dark_gray));
                // An unfinished row's button calls onReceive and logs action 192 on page 116.
                _tvBtn.setOnClickListener(view -> {
                    listener.onReceive();
                    AliveAgent.logEvent("notification", new EventBuilder().setPageID("116").setActionID("192").build());
                });
            }
            // Set again on every bind; the tap opens the influence screen through Intents and logs
            // action 191 on page 116.
            _vRoot.setOnClickListener(view -> {
                Intents.toMyInfluence(MyMessageAdapter.this.context);
                AliveAgent.logEvent("notification", new EventBuilder().setPageID("116").setActionID("191").build());
            });

        }
    }

    /**
     * Inner holder for weekly-score rows: the score comes from extra's score field (0 if absent or
     * unparsable), plus thumbnail and date. Taps are wired in setInfluenceArticleClickListeners.
     */
    class InfluenceArticleViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.message_article_entry)
        View _vRoot;

        @BindView(R.id.message_article_entry_profile_image)
        ImageView _ivProfileImage;

        @BindView(R.id.message_article_entry_text)
        TextView _tvMessage;

        @BindView(R.id.message_article_entry_datetime_text)
        TextView _tvDatetime;

        @BindView(R.id.message_article_entry_article_image)
        ImageView _ivArticleThumbnail;
        private Context context;

        public InfluenceArticleViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
            this.context = v.getContext();
        }

        public void bindView(Message msg) {
            String extra = msg.extra;
            int score = 0;
            if (extra != null) {
                try {
                    JSONObject object = new JSONObject(extra);
                    score = object.getInt("score");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            GlideApp.with(context).load(msg.thumbPath).placeholder(R.drawable.bg_article_place_holder_1x1).into(_ivArticleThumbnail);
            _tvDatetime.setText(Utils.dateToString(msg.regDate));
            String message = context.getString(R.string.event_weekly, score);
            _tvMessage.setText(message);
        }
    }

    /**
     * Binds only the date and a sentence with the score from extra; no images are loaded and no
     * listener is set for this row.
     */
    class InfluenceViolationViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.message_article_entry)
        View _vRoot;

        @BindView(R.id.message_article_entry_profile_image)
        ImageView _ivProfileImage;

        @BindView(R.id.message_article_entry_text)
        TextView _tvMessage;

        @BindView(R.id.message_article_entry_datetime_text)
        TextView _tvDatetime;

        @BindView(R.id.message_article_entry_article_image)
        ImageView _ivArticleThumbnail;
        private Context context;

        public InfluenceViolationViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
            this.context = v.getContext();
        }

        public void bindView(Message msg) {
            _tvDatetime.setText(Utils.dateToString(msg.regDate));
            String extra = msg.extra;
            int score = 0;
            if (extra != null) {
                try {
                    JSONObject object = new JSONObject(extra);
                    score = object.getInt("score");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            String message = context.getString(R.string.event_violate, score);
            _tvMessage.setText(message);
        }
    }

    /**
     * Inner holder that formats a rank from extra into a top or rising sentence; types not listed
     * leave the text empty.
     */
    class InfluenceRankViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.message_article_entry)
        View _vRoot;

        @BindView(R.id.message_article_entry_text)
        TextView _tvMessage;

        @BindView(R.id.message_article_entry_datetime_text)
        TextView _tvDatetime;
        private Context context;

        public InfluenceRankViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.context = itemView.getContext();
        }

        public void bindView(Message msg) {
            String extra = msg.extra;
            int rank = 0;
            if (extra != null) {
                try {
                    JSONObject object = new JSONObject(extra);
                    rank = object.getInt("rank");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            _tvDatetime.setText(Utils.dateToString(msg.regDate));
            String str = "";
            switch (msg.getMsgType()) {
                case TOP:
                    str = context.getString(R.string.message_top_star, rank);
                    break;
                case RISING:
                    str = context.getString(R.string.message_rising_star, rank);
                    break;
            }
            _tvMessage.setText(str);
            // Set on every bind and capturing msg directly, so no position lookup is needed when
            // it fires.
            _vRoot.setOnClickListener(view -> listener.onEventClick(view, msg));
        }
    }

    /**
     * Inner holder that picks one of four sentences by type and wires the detail button.
     */
    class ACNViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.message_article_entry)
        View _vRoot;

        @BindView(R.id.message_article_entry_text)
        TextView _tvMessage;

        @BindView(R.id.message_article_entry_datetime_text)
        TextView _tvDatetime;

        @BindView(R.id.btn_see_detail)
        Button _tvBtn;
        private Context context;

        public ACNViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.context = itemView.getContext();
        }

        public void bindView(Message msg) {
            _tvDatetime.setText(Utils.dateToString(msg.regDate));
            String message = "";
            switch (msg.getMsgType()) {
                case ACN_EMAIL_AND_WALLET_MEET:
                    message = context.getString(R.string.message_acn_meet);
                    break;
                case ACN_EMAIL_NOT_MEET:
                    message = context.getString(R.string.message_not_bind_email);
                    break;
                case ACN_WALLET_NOT_MEET:
                    message = context.getString(R.string.message_not_bind_ttc);
                    break;
                case ACN_EMAIL_AND_WALLET_NOT_MEET:
                    message = context.getString(R.string.message_acn_not_meet);
                    break;
            }
            _tvMessage.setText(message);
            // Set again on every bind; the button always calls onACNDetail with no message data.
            _tvBtn.setOnClickListener(view -> listener.onACNDetail());
        }
    }

    /**
     * Static holder: thumbnail, date and a sentence holding challenge_name from extra. Any
     * exception while reading extra leaves the name empty.
     */
    static class ChallengeVideoMessageViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.message_article_entry)
        View _vRoot;

        @BindView(R.id.message_article_entry_profile_image)
        ImageView _ivProfileImage;

        @BindView(R.id.message_article_entry_profile_badge_image)
        ImageView _ivProfileBadgeImage;

        @BindView(R.id.message_article_entry_text)
        TextView _tvMessage;

        @BindView(R.id.message_article_entry_datetime_text)
        TextView _tvDatetime;

        @BindView(R.id.message_article_entry_article_image)
        ImageView _ivArticleThumbnail;
        private Context context;

        public ChallengeVideoMessageViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
            this.context = v.getContext();
        }

        public void bindView(Message msg) {
            GlideApp.with(context).load(msg.thumbPath).placeholder(R.drawable.bg_article_place_holder_1x1).into(_ivArticleThumbnail);
            _tvDatetime.setText(Utils.dateToString(msg.regDate));

            String challengeName = "";
            try {
                challengeName = new JSONObject(msg.extra).getString("challenge_name");
            } catch (Exception e) {
                e.printStackTrace();
            }
            String message = context.getString(R.string.news_message_format_8, challengeName);
            _tvMessage.setText(message);
        }
    }

    /**
     * Same as ChallengeVideoMessageViewHolder, but the sentence uses format 13.
     */
    static class ChallengeVideoNotPassMessageViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.message_article_entry)
        View _vRoot;

        @BindView(R.id.message_article_entry_profile_image)
        ImageView _ivProfileImage;

        @BindView(R.id.message_article_entry_profile_badge_image)
        ImageView _ivProfileBadgeImage;

        @BindView(R.id.message_article_entry_text)
        TextView _tvMessage;

        @BindView(R.id.message_article_entry_datetime_text)
        TextView _tvDatetime;

        @BindView(R.id.message_article_entry_article_image)
        ImageView _ivArticleThumbnail;
        private Context context;

        public ChallengeVideoNotPassMessageViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
            this.context = v.getContext();
        }

        public void bindView(Message msg) {
            GlideApp.with(context).load(msg.thumbPath).placeholder(R.drawable.bg_article_place_holder_1x1).into(_ivArticleThumbnail);
            _tvDatetime.setText(Utils.dateToString(msg.regDate));

            String challengeName = "";
            try {
                challengeName = new JSONObject(msg.extra).getString("challenge_name");
            } catch (Exception e) {
                e.printStackTrace();
            }
            String message = context.getString(R.string.news_message_format_13, challengeName);
            _tvMessage.setText(message);
        }
    }

    /**
     * Inner holder for challenge pick rows: avatar, badge, thumbnail, optional hat image and a
     * sentence whose user name opens that user's profile.
     */
    class ChallengePickMessageViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.message_article_entry)
        View _vRoot;

        @BindView(R.id.message_article_entry_profile_image)
        ImageView _ivProfileImage;

        @BindView(R.id.message_article_entry_profile_power_image)
        ImageView _ivProfileBadgeImage;

        @BindView(R.id.message_article_entry_text)
        TextView _tvMessage;

        @BindView(R.id.message_article_entry_datetime_text)
        TextView _tvDatetime;

        @BindView(R.id.message_article_entry_article_image)
        ImageView _ivArticleThumbnail;

        @BindView(R.id.iv_hat)
        ImageView ivHat;

        private Context context;

        public ChallengePickMessageViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
            this.context = v.getContext();
        }

        public void bindView(Message msg) {
            GlideApp.with(context)
                    .load(msg.profilePicPath)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.ic_default_user_small)
                    .error(R.drawable.ic_default_user_small)
                    .circleCrop()
                    .into(_ivProfileImage);
            GlideApp.with(context).load(msg.powerPic).into(_ivProfileBadgeImage);
            GlideApp.with(context).load(msg.thumbPath).placeholder(R.drawable.bg_article_place_holder_1x1).into(_ivArticleThumbnail);
            _tvDatetime.setText(Utils.dateToString(msg.regDate));

            String strHatUrl = msg.activityHatPath;
            // The hat image is cleared when the path is empty so a reused holder does not keep
            // another row's hat.
            if (!TextUtils.isEmpty(strHatUrl)) {
                GlideApp.with(context).load(strHatUrl).into(ivHat);
            } else {
                GlideApp.with(context).clear(ivHat);
            }

            String format = context.getString(R.string.news_message_format_10, msg.userName);
            Spannable clickableSpan = SpannableStringHelper
                    .forMessageText(
                            context,
                            msg.userName,
                            format,
                            textView -> listener.onProfileClick(textView, msg, msg.userKey)
                    );
            _tvMessage.setText(clickableSpan, TextView.BufferType.SPANNABLE);
        }
    }

    /**
     * Static holder for challenge result rows; which fields are read from extra depends on the
     * type.
     */
    static class ChallengeViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.message_article_entry)
        View _vRoot;

        @BindView(R.id.message_article_entry_text)
        TextView _tvMessage;

        @BindView(R.id.message_article_entry_datetime_text)
        TextView _tvDatetime;
        private Context context;

        public ChallengeViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
            this.context = v.getContext();
        }

        public void bindView(Message msg) {
            String message = "";
            String challengeName = "";
            switch (msg.getMsgType()) {
                case CHA_END:
                    try {
                        challengeName = new JSONObject(msg.extra).getString("challenge_name");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    message = context.getString(R.string.news_message_format_9, challengeName);
                    break;
                case CHA_TOP50_NO_POWER:
                    // Fields are read in order, so a failure on challenge_rank keeps the name
                    // already read and leaves rank 0.
                    int rank = 0;
                    try {
                        JSONObject extraObj = new JSONObject(msg.extra);
                        challengeName = extraObj.getString("challenge_name");
                        rank = extraObj.getInt("challenge_rank");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    message = context.getString(R.string.news_message_format_11, challengeName, rank);
                    break;
                case CHA_ADD_POWER:
                    // rank is declared in the previous case but is not assigned when control jumps
                    // straight here, so it must be set before use.
                    rank = 0;
                    int power = 0;
                    try {
                        JSONObject extraObj = new JSONObject(msg.extra);
                        challengeName = extraObj.getString("challenge_name");
                        rank = extraObj.getInt("challenge_rank");
                        power = extraObj.getInt("add_power");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    message = context.getString(R.string.news_message_format_12, challengeName, rank, power);
                    break;
            }
            _tvMessage.setText(message);
            _tvDatetime.setText(Utils.dateToString(msg.regDate));
        }
    }

    /**
     * Holds the bare View made for TYPE_EMPTY and any other unmatched type.
     */
    private static class PlaceholderViewHolder extends RecyclerView.ViewHolder {
        public PlaceholderViewHolder(View v) {
            super(v);
        }
    }

}
