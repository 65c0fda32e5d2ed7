/*
 * Lists group members beneath a header. Position 0 is always a placeholder header, and every later
 * position shows the user at index position minus 1 using UserInfoSummaryAdapter's view holder.
 * The header height and image URL come from setters and are applied when the placeholder binds,
 * and updateUserInfoList replaces the user list. Click listeners are attached once per holder at
 * creation and look up the current user from the holder's adapter position, then forward to the
 * summary click listener.
 */
package com.syteno.android.alive.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syteno.android.alive.GlideApp;
import com.syteno.android.alive.R;
import com.syteno.android.alive.model.UserInfoSummary;
import com.syteno.android.alive.util.Utils;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

public class GroupUserInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Height given to the header spacer, which stays 1 until setHeaderHeight is called.
     */
    private int headerHeight = 1;
    private String headerUrl;

    private Context context;
    private int itemSize;
    /**
     * Starts empty so that only the header row shows before any data arrives.
     */
    private List<UserInfoSummary> userInfoList = new ArrayList<>();
    private OnSummaryItemClickListener summaryItemClickListener;

    public GroupUserInfoAdapter(Context context, int itemSize) {
        this.context = context;
        this.itemSize = itemSize;
    }

    @Override
    public int getItemCount() {
        // The header row always counts, so an empty list gives 1 row and three users give 4.
        if (Utils.isEmpty(userInfoList)) {
            return 1;
        }
        return userInfoList.size() + 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 0:
                ((PlaceHolderViewHolder) holder).bindView(headerUrl, headerHeight);
                break;
            case 1:
                // Shifted by one because position 0 is the header.
                UserInfoSummary userInfo = userInfoList.get(position-1);
                ((UserInfoSummaryAdapter.UserInfoSummaryViewHolder) holder).bindView(userInfo, itemSize,
                        summaryItemClickListener, null);
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                View emptyPlaceView = LayoutInflater.from(context).inflate(R.layout.view_place_holder, parent, false);
                return new PlaceHolderViewHolder(emptyPlaceView);
            case 1:
                View rootView = LayoutInflater.from(context).inflate(R.layout.item_user_info_summary, parent, false);
                UserInfoSummaryAdapter.UserInfoSummaryViewHolder holder = new UserInfoSummaryAdapter.UserInfoSummaryViewHolder(rootView);
                // Under a staggered grid, user rows span all columns, so they read as a single
                // list.
                if (rootView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
                    StaggeredGridLayoutManager.LayoutParams params =
                            (StaggeredGridLayoutManager.LayoutParams) rootView.getLayoutParams();
                    params.setFullSpan(true);
                    rootView.setLayoutParams(params);
                }
                // Listeners are attached once here rather than on every bind, which is why they
                // resolve the user at click time.
                addClickListeners(holder);
                return holder;
            default:
                throw new RuntimeException("there is no type that matches the type "
                        + viewType + " + make sure your using types correctly");
        }
    }

    public void setHeaderHeight(int headerHeight) {
        this.headerHeight = headerHeight;
    }

    public void setHeaderUrl(String headerUrl) {
        this.headerUrl = headerUrl;
    }

    public void setOnSummaryItemClickListener(OnSummaryItemClickListener summaryItemClickListener) {
        this.summaryItemClickListener = summaryItemClickListener;
    }

    public void updateUserInfoList(List<UserInfoSummary> userInfoList) {
        this.userInfoList = userInfoList;
        notifyDataSetChanged();
    }

    private void addClickListeners(UserInfoSummaryAdapter.UserInfoSummaryViewHolder holder) {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A negative position means the holder has no current adapter position, so the
                // click is ignored.
                int position = holder.getAdapterPosition();
                if (position < 0) {
                    return;
                }
                // the first adapter position is the header placeholder
                UserInfoSummary userInfo = userInfoList.get(position - 1);
                // summaryItemClickListener must be set before any click, since it is used without
                // a null check.
                summaryItemClickListener.onSummaryProfileClick(v, userInfo.userKey);
            }
        };
        holder._ivProfileImage.setOnClickListener(onClickListener);
        holder._tvNicknameText.setOnClickListener(onClickListener);

        holder._ibFollowUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (position < 0) {
                    return;
                }
                UserInfoSummary userInfo = userInfoList.get(position - 1);
                summaryItemClickListener.onSummaryFollowClick(v, userInfo.userKey, userInfo.isFollowing);
                // Rebinds every row after the follow callback, so any change the listener makes to
                // the items is redrawn.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // onCreateViewHolder and onBindViewHolder switch on these two values: 0 for the header, 1
        // for users.
        if (position == 0) {
            return 0;
        } else {
            return 1;
        }
    }
    /**
     * Header row made of an empty spacer whose height sets the header size and an image that is
     * shown when a URL is present.
     */
    protected static class PlaceHolderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.empty_place_holder) View _emptyPlaceHolder;
        @BindView(R.id.image_place_holder) ImageView _imagePlaceHolder;

        private Context context;

        public PlaceHolderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            context = itemView.getContext();
        }

        public void bindView(String headerUrl, int headerHeight) {
            // The spacer height and image are applied just before the next draw rather than
            // immediately during the bind.
            _imagePlaceHolder.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // The listener removes itself so it runs once per bind, and returning false
                    // cancels the current draw so the new height takes effect on the next pass.
                    _imagePlaceHolder.getViewTreeObserver().removeOnPreDrawListener(this);
                    _emptyPlaceHolder.getLayoutParams().height = headerHeight;

                    // With a null or empty URL the image keeps its current visibility and only the
                    // spacer height changes.
                    if(!TextUtils.isEmpty(headerUrl)) {
                        GlideApp.with(context).load(headerUrl)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(_imagePlaceHolder);

                        _imagePlaceHolder.setVisibility(View.VISIBLE);
                    }
                    _imagePlaceHolder.requestLayout();
                    return false;
                }
            });
        }
    }
}
