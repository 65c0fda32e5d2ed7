package com.syteno.android.alive.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syteno.android.alive.GlideApp;
import com.syteno.android.alive.R;
import com.syteno.android.alive.model.Article;
import com.syteno.android.alive.util.Utils;

import java.util.List;

/**
 * The articles of one explorer row (its listType, e.g. popular or recent) for an
 * AdapterViewFlipper: each page shows an article's thumbnail and heat, and a tap opens that list at
 * the article.
 */
public class ArticleViewFlipperAdapter extends BaseAdapter {

  private final Context context;
  private final String listType;
  private List<Article> articles;
  private OnArticleFlipperItemClickListener listener;

  public ArticleViewFlipperAdapter(Context context, String listType) {
    this.context = context;
    this.listType = listType;
  }

  public void updateArticleList(List<Article> articles) {
    this.articles = articles;
    notifyDataSetChanged();
  }

  public void setOnArticleFlipperItemClickListener(OnArticleFlipperItemClickListener listener) {
    this.listener = listener;
  }

  @Override
  public int getCount() {
    return Utils.isEmpty(articles) ? 0 : articles.size();
  }

  @Override
  public Article getItem(int position) {
    return articles.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    View view = convertView != null ? convertView
        : LayoutInflater.from(context).inflate(R.layout.item_pager_featured_article, parent, false);
    final Article article = getItem(position);
    ImageView imageView = view.findViewById(R.id.item_featured_article_entry_thumbnail_image);
    GlideApp.with(context).load(article.videoThumbnailPath).centerCrop().into(imageView);
    ((TextView) view.findViewById(R.id.item_featured_article_entry_hot_count_text))
        .setText(Utils.numberFormat(article.getActualHeatScore()));
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (listener != null) {
          // The same three values as the featured pager: list type, article id, its id in the list.
          listener.onFlipperArticleClick(listType, article.articleId, article.id);
        }
      }
    });
    return view;
  }

  public interface OnArticleFlipperItemClickListener {
    void onFlipperArticleClick(String listType, String articleId, String id);
  }
}
