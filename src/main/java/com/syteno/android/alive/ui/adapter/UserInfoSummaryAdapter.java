/*
 * Shows one row per user summary. Each row has a profile picture, nickname, follow button and a
 * nested horizontal list of that user's articles. Each row's nested list and empty-text view are
 * sized to one third of the height given to the constructor, fixed when the row is created. Clicks
 * are wired once per holder and find their summary in the shared list at click time. Every bind
 * also reports the summary to an optional OnAnalyzeListener before drawing the row.
 */
package com.syteno.android.alive.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syteno.android.alive.GlideApp;
import com.syteno.android.alive.PrefHelper;
import com.syteno.android.alive.R;
import com.syteno.android.alive.model.ArticleSummary;
import com.syteno.android.alive.model.UserInfoSummary;
import com.syteno.android.alive.util.Utils;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class UserInfoSummaryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<UserInfoSummary> summaries;
    private OnSummaryItemClickListener summaryItemClickListener;
    private OnAnalyzeListener analyzeListener;
    /**
     * Row content height: the constructor's totalHeight divided by three. It is applied to each
     * new holder and passed to each nested article adapter.
     */
    private int itemHeight;

    public UserInfoSummaryAdapter(Context context, int totalHeight) {
        this.context = context;
        setItemHeight(totalHeight);
    }

    @Override
    public int getItemCount() {
        // No placeholder rows here, so a null or empty list gives zero rows.
        return Utils.isEmpty(summaries) ? 0 : summaries.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only one row kind exists, so every position is type 0.
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 0:
                ((UserInfoSummaryViewHolder) holder).bindView(summaries.get(position), this.itemHeight, summaryItemClickListener, analyzeListener);
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                View articleView = LayoutInflater.from(context).inflate(R.layout.item_user_info_summary, parent, false);

                final UserInfoSummaryViewHolder userInfoSummaryViewHolder = new UserInfoSummaryViewHolder(articleView);
                // A touch listener that returns true consumes every touch on the nested list, so
                // the list neither scrolls nor handles touches itself.
                userInfoSummaryViewHolder._rvArticleList.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return true;
                    }
                });
                // Heights are set before the holder is first laid out and are never changed on
                // rebind.
                userInfoSummaryViewHolder._rvArticleList.getLayoutParams().height = this.itemHeight;
                userInfoSummaryViewHolder._vNoArticleText.getLayoutParams().height = this.itemHeight;

                // Listeners are attached once per holder and look up the row position when
                // clicked.
                bindClickListeners(userInfoSummaryViewHolder);
                return userInfoSummaryViewHolder;
            default:
                throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");
        }
    }

    public void setOnAnalyzeListener(final OnAnalyzeListener analyzeListener) {
        this.analyzeListener = analyzeListener;
    }

    public void setOnSummaryItemClickListener(final OnSummaryItemClickListener summaryItemClickListener) {
        this.summaryItemClickListener = summaryItemClickListener;
    }

    public void updateUserInfoSummaryList(List<UserInfoSummary> list) {
        this.summaries = list;
        notifyDataSetChanged();
    }

    private void setItemHeight(int totalHeight) {
        // Integer division: a total of 900 gives 300, and 100 gives 33.
        itemHeight = totalHeight / 3;
    }

    private void bindClickListeners(final UserInfoSummaryViewHolder holder) {
        View.OnClickListener userInfoClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = holder.getAdapterPosition();
                // A negative position (NO_POSITION) means the holder is detached or awaiting
                // layout, so the click is ignored.
                if (position < 0) {
                    return;
                }

                UserInfoSummary userInfoSummary = summaries.get(position);
                summaryItemClickListener.onSummaryProfileClick(view, userInfoSummary.userKey);
            }
        };

        holder._ivProfileImage.setOnClickListener(userInfoClickListener);
        holder._tvNicknameText.setOnClickListener(userInfoClickListener);

        holder._ibFollowUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = holder.getAdapterPosition();
                if (position < 0) {
                    return;
                }

                UserInfoSummary userInfoSummary = summaries.get(position);
                // Reports the follow state before the click, then rebinds all rows so each icon is
                // redrawn from its list entry.
                summaryItemClickListener.onSummaryFollowClick(view, userInfoSummary.userKey, userInfoSummary.isFollowing);
                notifyDataSetChanged();
            }
        });
    }

    protected static class UserInfoSummaryViewHolder extends RecyclerView.ViewHolder {
        private Context context;

        @BindView(R.id.item_user_info_summary_entry_user_profile_image)
        ImageView _ivProfileImage;

        @BindView(R.id.item_user_info_summary_entry_user_profile_power_image)
        ImageView _ivProfileBadgeImage;

        @BindView(R.id.item_user_info_summary_entry_user_nickname_text)
        TextView _tvNicknameText;

        @BindView(R.id.item_user_info_summary_entry_follow_button)
        ImageButton _ibFollowUser;

        @BindView(R.id.item_user_info_summary_entry_user_article_list)
        RecyclerView _rvArticleList;

        @BindView(R.id.item_user_info_summary_entry_no_article)
        View _vNoArticleText;

        public UserInfoSummaryViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            this.context = view.getContext();
        }

        /**
         * Runs the analyze callback on every bind, including rebinds caused by
         * notifyDataSetChanged, so the same summary can be reported many times.
         */
        public void bindView(UserInfoSummary summary, int itemHeight, OnSummaryItemClickListener onSummaryItemClickListener, OnAnalyzeListener analyzeListener) {
            if (analyzeListener != null) {
                analyzeListener.onAnalyze(summary);
            }

            GlideApp.with(context).load(summary.profilePicPath)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.ic_default_user_small)
                    .error(R.drawable.ic_default_user_small)
                    .circleCrop()
                    .into(_ivProfileImage);

            _tvNicknameText.setText(summary.userName);

            String userKey = PrefHelper.getInstance().getUserKey();
            // Own-row check against the stored key, case-insensitive; an empty or null key never
            // matches. GONE removes the button's space, unlike the INVISIBLE used in the simple
            // adapter.
            if (!TextUtils.isEmpty(userKey) && userKey.toLowerCase().equals(summary.userKey.toLowerCase())) {
                _ibFollowUser.setVisibility(View.GONE);
            } else {
                _ibFollowUser.setVisibility(View.VISIBLE);
                _ibFollowUser.setImageResource(summary.isFollowing ? R.drawable.ic_follow_checked : R.drawable.ic_follow);
            }

            final List<ArticleSummary> articleList = summary.getArticleList();
            // A null or empty article list shows the no-article view in place of the nested list.
            if (Utils.isEmpty(articleList)) {
                _vNoArticleText.setVisibility(View.VISIBLE);
                _rvArticleList.setVisibility(View.GONE);
            } else {
                _vNoArticleText.setVisibility(View.GONE);
                _rvArticleList.setVisibility(View.VISIBLE);

                // The nested adapter is created only on a holder's first bind that has articles.
                // Later binds of a recycled holder reuse it and swap in the new list, so the
                // itemHeight and click listener it was built with stay fixed for that holder.
                if (_rvArticleList.getAdapter() == null) {
                    ArticleSimpleAdapter articleSimpleAdapter = new ArticleSimpleAdapter(context, itemHeight, onSummaryItemClickListener);
                    _rvArticleList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                    _rvArticleList.setAdapter(articleSimpleAdapter);
                    articleSimpleAdapter.updateArticleSummaryList(articleList);
                } else {
                    ((ArticleSimpleAdapter) _rvArticleList.getAdapter()).updateArticleSummaryList(articleList);
                }
            }
        }
    }

    /**
     * Callback given each summary as its row is bound.
     */
    public interface OnAnalyzeListener {
        void onAnalyze(UserInfoSummary summary);
    }
}
