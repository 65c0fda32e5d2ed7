/*
 * Shows a vertical list of user summaries followed by one trailing loading row whose progress logo
 * is switched by updateLoadingState. The row count is the list size plus one, and getItemViewType
 * picks the row kind from the position; onCreateViewHolder and onBindViewHolder both rely on that.
 * Click listeners are attached once per summary holder when it is created. They read the shared
 * summaries list and listener only at click time, so a list passed to updateUserInfoSummaryList
 * reaches existing holders. A follow click reports the entry's current isFollowing value and then
 * rebinds every row.
 */
package com.syteno.android.alive.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syteno.android.alive.GlideApp;
import com.syteno.android.alive.PrefHelper;
import com.syteno.android.alive.R;
import com.syteno.android.alive.model.UserInfoSummary;
import com.syteno.android.alive.util.Utils;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class UserInfoSimpleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type for a summary row; the only other kind is the trailing loading row.
     */
    private static final int ITEM_TYPE_ARTICLE = 0;
    private static final int ITEM_TYPE_LOADING = 1;

    private final Context context;
    private List<UserInfoSummary> summaries;
    private OnSummaryItemClickListener summaryItemClickListener;
    /**
     * Whether the trailing row shows its progress logo; read each time that row is bound.
     */
    private boolean loading;

    public UserInfoSimpleAdapter(Context context) {
        this.context = context;
        resetLoadingState();
    }

    @Override
    public int getItemCount() {
        // One extra row is always counted for the loading footer, so a null or empty list still
        // yields one row; for example, 3 summaries give 4 rows.
        int itemCount = Utils.isEmpty(summaries) ? 1 : summaries.size() + 1;
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position is the loading row. With 4 rows, positions 0 to 2 are summaries
        // and 3 is loading.
        if (getItemCount() - 1 == position) {
            return ITEM_TYPE_LOADING;
        }

        return ITEM_TYPE_ARTICLE;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            // Summary rows index straight into summaries because no row comes before them.
            case ITEM_TYPE_ARTICLE:
                ((UserInfoSummaryViewHolder) holder).bindView(summaries.get(position));
                break;
            case ITEM_TYPE_LOADING:
                ((LoadingViewHolder) holder).bindView(loading);
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case ITEM_TYPE_ARTICLE:
                View articleView = LayoutInflater.from(context).inflate(R.layout.item_user_info_simple, parent, false);

                UserInfoSummaryViewHolder viewHolder = new UserInfoSummaryViewHolder(articleView);
                // Listeners are set once here rather than on every bind, and they find the row at
                // click time through getAdapterPosition.
                bindClickListeners(viewHolder);

                return viewHolder;
            case ITEM_TYPE_LOADING:
                View progressView = LayoutInflater.from(context).inflate(R.layout.item_place_holder_with_progress, parent, false);
                return new LoadingViewHolder(progressView);
            default:
                // Reached only for a type other than the two that getItemViewType returns.
                throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");
        }
    }

    public void setOnSummaryItemClickListener(final OnSummaryItemClickListener summaryItemClickListener) {
        this.summaryItemClickListener = summaryItemClickListener;
    }

    public void updateLoadingState(boolean isLoading) {
        this.loading = isLoading;
        // Only the last row is rebound, so summary rows are left as they are.
        notifyItemChanged(getItemCount() - 1);
    }

    public void updateUserInfoSummaryList(List<UserInfoSummary> list) {
        this.summaries = list;
        // Keeps the given list reference and rebinds all rows, the footer included.
        notifyDataSetChanged();
    }

    private void resetLoadingState() {
        this.loading = false;
    }

    private void bindClickListeners(final UserInfoSummaryViewHolder holder) {
        View.OnClickListener userInfoClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getAdapterPosition returns NO_POSITION (-1) while the holder is detached or its
                // position is pending after a data change, and such clicks are dropped.
                int position = holder.getAdapterPosition();
                if (position < 0) {
                    return;
                }

                UserInfoSummary userInfoSummary = summaries.get(position);
                summaryItemClickListener.onSummaryProfileClick(view, userInfoSummary.userKey);
            }
        };

        holder._ivProfileImage.setOnClickListener(userInfoClickListener);
        holder._tvNickname.setOnClickListener(userInfoClickListener);

        holder._ibFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = holder.getAdapterPosition();
                if (position < 0) {
                    return;
                }

                UserInfoSummary userInfoSummary = summaries.get(position);
                // Passes the state before the click. On rebind the icon is drawn from isFollowing,
                // so it changes only if that list entry has changed.
                summaryItemClickListener.onSummaryFollowClick(view, userInfoSummary.userKey, userInfoSummary.isFollowing);
                // Rebinds every row, not just the one that was clicked.
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Holder for a spacer view whose height is applied just before it is drawn.
     */
    protected static class HeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.empty_place_holder)
        View _emptyPlaceHolder;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindView(final int height) {
            _emptyPlaceHolder.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // The listener removes itself first, so each bindView call sets the height
                    // once.
                    _emptyPlaceHolder.getViewTreeObserver().removeOnPreDrawListener(this);
                    _emptyPlaceHolder.getLayoutParams().height = height;
                    _emptyPlaceHolder.requestLayout();
                    // Returning false cancels the current draw, so the next pass draws with the
                    // new height.
                    return false;
                }
            });

        }
    }

    protected static class LoadingViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.progress_logo)
        View _progressLogoView;

        public LoadingViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void bindView(boolean loading) {
            // INVISIBLE keeps the row's space when not loading, and scaleY 0 also flattens the
            // logo.
            _progressLogoView.setVisibility(loading ? View.VISIBLE : View.INVISIBLE);
            _progressLogoView.setScaleY(loading ? 1 : 0);
        }
    }

    protected static class UserInfoSummaryViewHolder extends RecyclerView.ViewHolder {
        private Context context;

        @BindView(R.id.search_user_entry_user_profile_image)
        ImageView _ivProfileImage;

        @BindView(R.id.search_user_entry_user_profile_power_image)
        ImageView _ivProfileBadgeImage;

        @BindView(R.id.search_user_entry_nickname_text)
        TextView _tvNickname;

        @BindView(R.id.search_user_entry_follow_btn)
        ImageButton _ibFollow;

        public UserInfoSummaryViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            this.context = view.getContext();
        }

        public void bindView(UserInfoSummary userInfoSummary) {
            // Loads the profile picture circle-cropped with all disk cache strategies; the same
            // small default icon is shown while loading and on failure.
            GlideApp.with(context).load(userInfoSummary.profilePicPath)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.ic_default_user_small)
                    .error(R.drawable.ic_default_user_small)
                    .circleCrop()
                    .into(_ivProfileImage);

            _tvNickname.setText(userInfoSummary.userName);
            String userKey = PrefHelper.getInstance().getUserKey();
            // Hides the follow button on the row whose key matches the key stored in PrefHelper,
            // compared case-insensitively. INVISIBLE keeps the button's space, and a null stored
            // key always takes the else branch.
            if (userKey != null && userKey.toLowerCase().equals(userInfoSummary.userKey.toLowerCase())) {
                _ibFollow.setVisibility(View.INVISIBLE);
            } else {
                _ibFollow.setVisibility(View.VISIBLE);
                // Checked icon when already following, plain icon otherwise.
                _ibFollow.setImageResource(userInfoSummary.isFollowing ? R.drawable.ic_follow_checked : R.drawable.ic_follow);
            }

        }
    }
}
