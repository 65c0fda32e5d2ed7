/*
 * Adapter for a grid of article thumbnails with a single view type. updateArticleSummaryList swaps
 * in the list and redraws everything. onCreateViewHolder inflates each item at a fixed height and
 * attaches a thumbnail click handler once, and onBindViewHolder loads the image and hides the
 * divider on the final item. A click looks up the summary by the holder's current position and
 * passes the thumbnail view and article id to the listener.
 */
package com.syteno.android.alive.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syteno.android.alive.GlideApp;
import com.syteno.android.alive.R;
import com.syteno.android.alive.model.ArticleSummary;
import com.syteno.android.alive.util.Utils;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class ArticleSimpleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Published as a column count; nothing in this class reads it.
     */
    public static final int SPAN_COUNT = 3;

    private List<ArticleSummary> summaries;
    private Context context;
    private int thumbnailHeight;
    private OnSummaryItemClickListener clickListener;

    public ArticleSimpleAdapter(Context context, int thumbnailHeight, OnSummaryItemClickListener clickListener) {
        this.context = context;
        this.thumbnailHeight = thumbnailHeight;
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        // Zero whenever Utils.isEmpty holds for the list, so summaries.size() is not reached in
        // that case.
        return Utils.isEmpty(summaries) ? 0 : summaries.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // isLast is true only for the final position, which hides that item's divider.
        switch (getItemViewType(position)) {
            case 0:
                ((ArticleSummaryViewHolder) holder).bindView(summaries.get(position), thumbnailHeight, position == getItemCount() - 1);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                View view = LayoutInflater.from(context).inflate(R.layout.item_article_summary, parent, false);
                // The item's height is forced to thumbnailHeight, matching the square size that
                // bindView requests from Glide.
                view.getLayoutParams().height = thumbnailHeight;
                ArticleSummaryViewHolder holder = new ArticleSummaryViewHolder(view);
                setThumbnailClickListener(holder);
                return holder;
            default:
                // Only type 0 exists, because getItemViewType always returns 0.
                throw new RuntimeException("there is no type that matches the type "
                        + viewType + " + make sure your using types correctly");
        }
    }

    public void updateArticleSummaryList(List<ArticleSummary> summaries) {
        // The given list is stored by reference, so later changes the caller makes to it show up
        // on the next bind.
        this.summaries = summaries;
        this.notifyDataSetChanged();
    }

    private void setThumbnailClickListener(final ArticleSummaryViewHolder holder) {
        holder._ivArticleThumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = holder.getAdapterPosition();
                // getAdapterPosition is negative (NO_POSITION) when the holder no longer maps to
                // an item, for example during removal, so such clicks are ignored.
                if (position < 0) return;

                ArticleSummary articleSummary = summaries.get(position);
                clickListener.onSummaryThumbnailClick(holder._ivArticleThumbnail, articleSummary.articleId);
            }
        });
    }

    protected static class ArticleSummaryViewHolder extends RecyclerView.ViewHolder {
        private Context context;

        @BindView(R.id.article_summary_thumbnail_image)
        ImageView _ivArticleThumbnail;

        @BindView(R.id.article_summary_divider)
        View _vDivider;


        public ArticleSummaryViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            context = itemView.getContext();
        }

        public void bindView(ArticleSummary summary, int thumbnailSize, boolean isLast) {
            // Requests a square bitmap of thumbnailSize on each side, cropped from the center,
            // with both the original and the transformed image cached on disk.
            GlideApp.with(context)
                    .load(summary.thumbPath)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .override(thumbnailSize, thumbnailSize)
                    .centerCrop()
                    .into(_ivArticleThumbnail);

            // INVISIBLE rather than GONE keeps the divider's space, so the last item's layout
            // matches the others.
            _vDivider.setVisibility(isLast ? View.INVISIBLE : View.VISIBLE);
        }
    }
}
