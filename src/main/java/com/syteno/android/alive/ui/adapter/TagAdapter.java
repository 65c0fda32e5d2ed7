/*
 * Shows article thumbnails in a RecyclerArrayAdapter and reports which article was clicked. Each
 * TagViewHolder inflates item_tag and binds its image view through ButterKnife. On setData it
 * loads the article's thumbnail path with Glide, rounding the left corners only for the first
 * item. Clicks go to the one listener stored on the adapter, which setOnTabClickListener may
 * replace even after views are bound.
 */
package com.syteno.android.alive.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syteno.android.alive.GlideApp;
import com.syteno.android.alive.GlideRequest;
import com.syteno.android.alive.R;
import com.syteno.android.alive.repository.data.DO.ArticleDO;
import com.syteno.android.alive.ui.adapter.arrray.BaseViewHolder;
import com.syteno.android.alive.ui.adapter.arrray.RecyclerArrayAdapter;
import com.syteno.android.alive.util.UIUtils;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class TagAdapter extends RecyclerArrayAdapter<ArticleDO> {

    /**
     * Read at click time, not at bind time, so a listener set or changed later also applies to
     * views already bound; while it is null, clicks are ignored.
     */
    private OnTagClickListener tagClickListener;


    public interface OnTagClickListener {
        void onTagClick(ArticleDO article);
    }

    public class TagViewHolder extends BaseViewHolder<ArticleDO> {
        @BindView(R.id.image_view)
        ImageView imageView;

        public TagViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_tag);
            ButterKnife.bind(this, itemView);
        }

        @SuppressLint("CheckResult")
        @Override
        public void setData(ArticleDO article, int position) {
            GlideRequest<Drawable> request = GlideApp.with(getContext())
                    .load(article.videoThumbnailPath)
                    .centerCrop();
            // Position 0 gets a center crop plus 4dp rounding on the left corners and the corner
            // placeholder; every other position gets the plain gray placeholder.
            if (position == 0) {
                request.transform(new MultiTransformation(new CenterCrop(), new RoundedCornersTransformation(UIUtils.dpToPx(4), 0, RoundedCornersTransformation.CornerType.LEFT)))
                        .placeholder(R.drawable.bg_light_gray_corner);
            } else {
                request.placeholder(R.drawable.bg_light_gray);
            }
            request.into(imageView);

            // A new listener is set on each bind, so a recycled holder always reports the article
            // from its latest setData call.
            imageView.setOnClickListener(v -> {
                if (tagClickListener != null) {
                   tagClickListener.onTagClick(article);
                }
            });

        }
    }

    public TagAdapter(Context context) {
        super(context);
    }

    public TagAdapter(Context context, List<ArticleDO> objects) {
        super(context, objects);
    }


    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // Every viewType yields the same holder type.
        return new TagViewHolder(parent);
    }

    public void setOnTabClickListener(OnTagClickListener tagClickListener) {
        this.tagClickListener = tagClickListener;
    }


}
