/*
 * Creates a Google Mobile Ads banner inside a FrameLayout and passes its events on. init turns an
 * ACNAdSize code into an AdSize, sets the unit id, requests an ad and installs an AdListener. Each
 * listener method forwards to the ACNAdsCallback stored by setBannerCallback. That callback is
 * read when the event fires, so it may be set after init. Load and leave-application events are
 * also uploaded through BizApi with the unit id and the location code.
 */
package com.torlelor.behavior.ui

import android.content.Context
import android.widget.FrameLayout

import com.torlelor.behavior.util.Utils
import com.torlelor.biz.BizApi
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView

class ACNAdsBanner {
    private var isTest: Boolean = false
    /**
     * Null until setBannerCallback runs, so events that arrive earlier are forwarded nowhere and
     * dropped.
     */
    private var callback: ACNAdsCallback? = null
    /**
     * Returns the wrapping container rather than the AdView, so callers add the container to their
     * layout; each call builds a new AdView.
     */
    fun init(context: Context, unitId: String, adSize: Int): FrameLayout {
        val bannerContainer = FrameLayout(context)

        val adView = AdView(context)
        // Any code outside 1 to 6, such as 0 or 7, takes the else branch and gets SMART_BANNER.
        when (adSize) {
            ACNAdSize.BANNER -> adView.adSize = AdSize.BANNER
            ACNAdSize.LARGE_BANNER -> adView.adSize = AdSize.LARGE_BANNER
            ACNAdSize.MEDIUM_RECTANGLE -> adView.adSize = AdSize.MEDIUM_RECTANGLE
            ACNAdSize.LEADER_BOARD -> adView.adSize = AdSize.LEADERBOARD
            ACNAdSize.FULL_BANNER -> adView.adSize = AdSize.FULL_BANNER
            ACNAdSize.SMART_BANNER -> adView.adSize = AdSize.SMART_BANNER
            else -> adView.adSize = AdSize.SMART_BANNER
        }
        adView.adUnitId = unitId
        bannerContainer.addView(adView)

        val builder = AdRequest.Builder()
        if (isTest) {
            builder.addTestDevice("YOUR_TEST_DEVICE_ID")
        }
        val adRequest = builder.build()
        adView.loadAd(adRequest)

        adView.adListener = object : AdListener() {
            override fun onAdClicked() {
                super.onAdClicked()
                this@ACNAdsBanner.callback?.onAdClicked()
            }

            override fun onAdClosed() {
                super.onAdClosed()
                this@ACNAdsBanner.callback?.onAdClosed()
            }

            override fun onAdFailedToLoad(errorCode: Int) {
                super.onAdFailedToLoad(errorCode)
                this@ACNAdsBanner.callback?.onAdFailedToLoad(errorCode)
            }

            override fun onAdImpression() {
                super.onAdImpression()
                this@ACNAdsBanner.callback?.onAdImpression()
            }

            override fun onAdLeftApplication() {
                super.onAdLeftApplication()
                this@ACNAdsBanner.callback?.onAdLeftApplication()
                // The upload uses event code 2 here and code 1 on load, tagged with the view's
                // unit id.
                BizApi.getInstance()
                    .uploadAdsEvent(adView.adUnitId, Utils.getLocationCode(context), 2)
            }

            override fun onAdLoaded() {
                super.onAdLoaded()
                this@ACNAdsBanner.callback?.onAdLoaded()
                BizApi.getInstance()
                    .uploadAdsEvent(adView.adUnitId, Utils.getLocationCode(context), 1)
            }

            override fun onAdOpened() {
                super.onAdOpened()
                this@ACNAdsBanner.callback?.onAdOpened()
            }
        }
        return bannerContainer
    }

    fun setBannerCallback(callback: ACNAdsCallback) {
        this.callback = callback
    }
}
