/*
 * Fills a fixed set of six cells with article video thumbnails for an AdapterView. Cells whose
 * position falls inside the article list load that article's thumbnail and open the weekly screen
 * on click; other cells show only a gray placeholder. Cell 2 gets a rounded top-right corner and
 * cell 5 a rounded bottom-right corner. getPlaceholderResId picks matching placeholders, so those
 * shapes also hold before an image loads or when no article exists.
 */
package com.syteno.android.alive.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.syteno.android.alive.GlideApp;
import com.syteno.android.alive.GlideRequest;
import com.syteno.android.alive.R;
import com.syteno.android.alive.repository.data.DO.ArticleDO;
import com.syteno.android.alive.statistics.AliveAgent;
import com.syteno.android.alive.statistics.EventBuilder;
import com.syteno.android.alive.ui.Intents;
import com.syteno.android.alive.util.UIUtils;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class WeeklyAdapter extends BaseAdapter {

    /**
     * Held by reference; it may be null or shorter than six, and getView handles both.
     */
    private List<ArticleDO> articles;

    public WeeklyAdapter(List<ArticleDO> source) {
        super();
        articles = source;
    }

    @Override
    public int getCount() {
        // Always six cells, regardless of how many articles were given.
        return 6;
    }

    @Override
    public Object getItem(int position) {
        // Items are not exposed through getItem or getItemId; getView reads articles directly.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @SuppressLint("CheckResult")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Context context = parent.getContext();
        // A new view is inflated on every call, and convertView is not reused.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_weekly, parent, false);
        ImageView thumbnail = itemView.findViewById(R.id.image_thumbnail);
        // A null list, or a position past its end, goes to the placeholder-only branch; for
        // example, 4 articles leave cells 4 and 5 without thumbnails.
        if (articles != null && position < articles.size()) {

            final ArticleDO article = articles.get(position);
            GlideRequest<Drawable> request = GlideApp.with(context).load(article.videoThumbnailPath);
            // The results of transform and centerCrop are not kept; the same request object then
            // gets its placeholder and target, and the CheckResult suppression covers these
            // ignored results. Cell 2 centre-crops, then rounds its top-right corner with a 4dp
            // radius and no margin.
            if (position == 2) {
                request.transform(new MultiTransformation(
                        new CenterCrop(),
                        new RoundedCornersTransformation(UIUtils.dpToPx(4), 0, RoundedCornersTransformation.CornerType.TOP_RIGHT)));
            } else if (position == 5) {
                request.transform(new MultiTransformation(
                        new CenterCrop(),
                        new RoundedCornersTransformation(UIUtils.dpToPx(4), 0, RoundedCornersTransformation.CornerType.BOTTOM_RIGHT)));
            } else {
                request.centerCrop();
            }
            request.placeholder(getPlaceholderResId(position)).into(thumbnail);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Collects the ids of all articles, not only the six shown, and passes them
                    // with the clicked article's id.
                    List<String> articleIdList = new ArrayList<>();
                    for (ArticleDO item :
                            articles) {
                        articleIdList.add(item.articleId);
                    }
                    Intents.toWeekly(view.getContext(), articleIdList, article.articleId);
                    // Logs a fixed discover event on each click.
                    AliveAgent.logEvent("discover",
                            new EventBuilder().setPageID("113").setActionID("79").build());
                }
            });

        } else {
            thumbnail.setImageResource(getPlaceholderResId(position));
        }

        return itemView;
    }

    /**
     * Uses the same position rule as the thumbnail corners: 2 rounds top-right, 5 rounds
     * bottom-right, and all others are plain.
     */
    private int getPlaceholderResId(int pos) {
        if (pos == 2) {
            return R.drawable.bg_light_gray_corner_right_top;
        } else if (pos == 5) {
            return R.drawable.bg_light_gray_corner_right_bottom;
        } else {
            return R.drawable.bg_light_gray;
        }
    }

}
