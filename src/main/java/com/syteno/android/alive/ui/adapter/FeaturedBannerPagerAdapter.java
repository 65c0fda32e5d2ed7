/*
 * Shows a pager of featured banners. updateList stores the list and refreshes the pager, and
 * instantiateItem inflates one page per banner, loads its thumbnail with center crop and rounded
 * corners, and tags the thumbnail with its banner. The adapter is the click listener for every
 * thumbnail, so onClick reads the banner back from that tag, navigates according to the jump type
 * and logs a click event. Each page object is the view added to the container, which is what
 * isViewFromObject compares against.
 */
package com.syteno.android.alive.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.syteno.android.alive.GlideApp;
import com.syteno.android.alive.R;
import com.syteno.android.alive.repository.data.DO.response.Data10201;
import com.syteno.android.alive.statistics.AliveAgent;
import com.syteno.android.alive.statistics.EventBuilder;
import com.syteno.android.alive.ui.Intents;
import com.syteno.android.alive.ui.activity.TypedArticleActivity;
import com.syteno.android.alive.util.UIUtils;
import com.syteno.android.alive.util.Utils;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class FeaturedBannerPagerAdapter extends PagerAdapter implements View.OnClickListener {
    private final Context context;
    /**
     * Null until updateList is called, and getCount reports zero pages while it is null or empty.
     */
    private List<Data10201.BannerListBean> banners;

    public FeaturedBannerPagerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return Utils.isEmpty(banners) ? 0 : banners.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The pager only asks for positions below getCount, so banners is non-null here.
        Data10201.BannerListBean bannerItem = banners.get(position);

        // 輪播置頂區塊的廣告版型
        View bannerView = LayoutInflater.from(context)
                .inflate(R.layout.item_pager_featured_article, container, false);
        ImageView _ivBannerThumbnailImage = bannerView.findViewById(R.id.item_featured_article_entry_thumbnail_image);
        TextView _tvBannerHotCountText = bannerView.findViewById(R.id.item_featured_article_entry_hot_count_text);
        // One listener serves every page, so the banner it needs travels on the view's tag, which
        // is set below.
        _ivBannerThumbnailImage.setOnClickListener(this);

        // 縮圖
        String imagePath = bannerItem.getImageUrl();
        // Type 2 banners with no image URL fall back to the article's video thumbnail, so their
        // getArticleInfo must be non-null.
        if (bannerItem.getBannerType() == 2 && TextUtils.isEmpty(imagePath)) {
            imagePath = bannerItem.getArticleInfo().videoThumbnailPath;
        }
        GlideApp.with(context)
                .load(imagePath)
                .transform(new MultiTransformation(new CenterCrop(),
                        new RoundedCornersTransformation(UIUtils.dpToPx(4), 0, RoundedCornersTransformation.CornerType.ALL)))
                .into(_ivBannerThumbnailImage);
        // The tag key is the thumbnail's own id, and onClick reads the banner back with the same
        // key.
        _ivBannerThumbnailImage.setTag(R.id.item_featured_article_entry_thumbnail_image, bannerItem);
        // 熱度
        if (bannerItem.getBannerType() == 2) {
            _tvBannerHotCountText.setVisibility(View.VISIBLE);
            // Type 2 banners show heatScore divided by 100, formatted by Utils.numberFormat; other
            // types hide the count.
            _tvBannerHotCountText.setText(Utils.numberFormat(bannerItem.getArticleInfo().heatScore / 100));
        } else {
            _tvBannerHotCountText.setVisibility(View.GONE);
        }

        container.addView(bannerView);
        return bannerView;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Pages are identified by their own view, matching the view that instantiateItem returns.
        return view == object;
    }

    @Override
    public void onClick(View v) {
        // Recovers the banner stored by instantiateItem for the clicked page.
        Data10201.BannerListBean bannerItem = (Data10201.BannerListBean) v.getTag(R.id.item_featured_article_entry_thumbnail_image);
        switch (bannerItem.getJumpType()) {
            // Jump type 0 and unknown types navigate nowhere, but the click event below is still
            // logged.
            case 0:
                break;
            case 1:
                Intents.toWeb(context, bannerItem.getJumpInfo(), bannerItem.getHtmlTitle());
                break;
            case 2:
                // The context must be an Activity or this cast throws; the article id is passed
                // for both id arguments.
                TypedArticleActivity.startActivityWithArticleInfo((Activity) context, "featured",
                        bannerItem.getArticleInfo().articleId,
                        bannerItem.getArticleInfo().articleId);
                break;
            case 3:
                Intents.toTag(context, bannerItem.getJumpInfo());
                break;
            default:
                break;
        }

        // 精選廣告點擊
        AliveAgent.logEvent("discover", new EventBuilder()
                .setPageID("113")
                .setActionID("77")
                .setObjectID(bannerItem.getBannerId() + "")
                .build());
    }

    /**
     * Keeps the caller's list by reference and calls notifyDataSetChanged so the pager counts its
     * pages again.
     */
    public void updateList(List<Data10201.BannerListBean> banners) {
        this.banners = banners;
        notifyDataSetChanged();
    }
}
