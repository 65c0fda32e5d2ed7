/*
 * Shows a row of article thumbnails as tappable tag images. The adapter creates one TagViewHolder
 * per item. setData loads the article's video thumbnail with Glide and sends a tap to the listener
 * set through setOnTabClickListener. The listener field is read at tap time, so it may be set
 * after rows are bound, and a null listener makes taps do nothing.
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

public class ChallengeTagAdapter extends RecyclerArrayAdapter<ArticleDO> {

	private OnChallengeTagClickListener clickListener;

	@Override
	public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
		return new TagViewHolder(parent);
	}

	public void setOnTabClickListener(OnChallengeTagClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public interface OnChallengeTagClickListener {

		void onChallengeTagClick(ArticleDO article);
	}

	public class TagViewHolder extends BaseViewHolder<ArticleDO> {

		@BindView(R.id.item_tag_image_entry) ImageView imageView;

		public TagViewHolder(final ViewGroup parent) {
			// The base holder inflates R.layout.item_tag first, so ButterKnife.bind can then find
			// imageView inside itemView.
			super(parent, R.layout.item_tag);
			ButterKnife.bind(this, itemView);
		}

		@SuppressLint("CheckResult")
		@Override
		public void setData(final ArticleDO article, final int pos) {
			// The request is built once and then adjusted per position before into(). transform
			// and placeholder are called without keeping their return values, which relies on the
			// request changing in place; that is why the CheckResult warning is suppressed.
			final GlideRequest<Drawable> request = GlideApp.with(getContext()).load(article.videoThumbnailPath).centerCrop();

			// the first item only gets rounded corners on its left side
			if (pos == 0) {
				// The corner radius is 4 dp converted to pixels, with a margin of 0. CenterCrop is
				// repeated inside the MultiTransformation so the crop is kept alongside the
				// left-side rounding, and the placeholder with rounded corners matches that shape.
				request.transform(new MultiTransformation<>(
						new CenterCrop(),
						new RoundedCornersTransformation(UIUtils.dpToPx(4), 0,
								RoundedCornersTransformation.CornerType.LEFT)
				)).placeholder(R.drawable.bg_light_gray_corner);
			} else {
				request.placeholder(R.drawable.bg_light_gray);
			}

			request.into(imageView);

			// A new listener is set on every bind, so the captured article always matches the data
			// currently shown by a recycled holder.
			imageView.setOnClickListener(v -> {
				if (clickListener != null) {
					clickListener.onChallengeTagClick(article);
				}
			});
		}
	}

	public ChallengeTagAdapter(Context context) {
		super(context);
	}

	public ChallengeTagAdapter(Context context, List<ArticleDO> list) {
		super(context, list);
	}
}
