// Stand-in for the reward SDK's interstitial ad: shows nothing; a request reports "loaded" and show() reports opened and closed, so the flow goes on.
package com.torlelor.behavior.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class ACNAdsInterstitial {

    private static final String TAG = "ACNAdsInterstitial";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String unitId;
    private ACNAdsCallback callback;
    private boolean loaded;

    public void init(Context context, String unitId) {
        this.unitId = unitId;
    }

    public void setAdsCallback(ACNAdsCallback callback) {
        this.callback = callback;
    }

    public void requestAd() {
        Log.d(TAG, "no ad network in this build; unit " + unitId + " reports an empty ad as loaded");
        handler.post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (callback != null) {
                    callback.onAdLoaded();
                }
            }
        });
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onAdOpened();
                    callback.onAdClosed();
                }
            }
        });
    }
}
