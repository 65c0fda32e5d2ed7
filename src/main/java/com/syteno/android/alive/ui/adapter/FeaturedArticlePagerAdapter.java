/*
 * Pages through featured articles in a ViewPager, each page showing a video thumbnail and a
 * formatted heat count. updateArticleList replaces the list and notifies the pager.
 * instantiateItem inflates and adds one page per position and tags its image with the Article;
 * destroyItem removes the page. Tapping a thumbnail reads the article from that tag, reports it to
 * the tag explorer listener with source "featured" and an empty second argument, and logs a home
 * event with the article id.
 */
package com.syteno.android.alive.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.syteno.android.alive.GlideApp;
import com.syteno.android.alive.R;
import com.syteno.android.alive.model.Article;
import com.syteno.android.alive.statistics.AliveAgent;
import com.syteno.android.alive.statistics.EventBuilder;
import com.syteno.android.alive.util.Utils;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class FeaturedArticlePagerAdapter extends PagerAdapter implements View.OnClickListener {

	private final Context context;
	/**
	 * Null until updateArticleList is called, which getCount reports as zero pages.
	 */
	private List<Article> articles;

	private TagExplorerAdapter.OnTagExplorerClickListener clickListener;

	public FeaturedArticlePagerAdapter(Context context, TagExplorerAdapter.OnTagExplorerClickListener clickListener) {
		this.context = context;
		this.clickListener = clickListener;
	}

	@Override
	public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
		return view == o;
	}

	@Override
	public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		return Utils.isEmpty(articles) ? 0 : articles.size();
	}

	@NonNull
	@Override
	public Object instantiateItem(@NonNull ViewGroup container, int position) {
		Article article = articles.get(position);
		View view = LayoutInflater.from(context).inflate(R.layout.item_pager_featured_article, container, false);

		ImageView imageView = view.findViewById(R.id.item_featured_article_entry_thumbnail_image);
		TextView hotCountText = view.findViewById(R.id.item_featured_article_entry_hot_count_text);

		imageView.setOnClickListener(this);
		GlideApp.with(context)
				.load(article.videoThumbnailPath)
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.centerCrop()
				.into(imageView);

		// Storing the whole Article lets onClick pass both articleId and id without looking up the
		// position.
		imageView.setTag(R.id.item_featured_article_entry_thumbnail_image, article);
		hotCountText.setText(Utils.numberFormat(article.getActualHeatScore()));

		container.addView(view);

		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.item_featured_article_entry_thumbnail_image:
			Article article = (Article) v.getTag(R.id.item_featured_article_entry_thumbnail_image);
			clickListener.onArticleClick("featured", "", article.articleId, article.id);
			AliveAgent.logEvent("home", new EventBuilder()
					.setPageID("105")
					.setActionID("16")
					.setObjectID(article.articleId)
					.build());
			break;
		}
	}

	public void updateArticleList(List<Article> articles) {
		this.articles = articles;
		notifyDataSetChanged();
	}
}
