// Stand-in for the reward SDK's rewarded video ad: plays nothing; a request reports "loaded" and show() reports the video as watched to the end, so the flow goes on.
package com.torlelor.behavior.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class ACNAdsRewardVideo {

    private static final String TAG = "ACNAdsRewardVideo";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String unitId;
    private ACNRewardCallback callback;
    private boolean loaded;

    public void init(Activity activity, String unitId) {
        this.unitId = unitId;
    }

    public void setRewardedCallback(ACNRewardCallback callback) {
        this.callback = callback;
    }

    public void requestAds() {
        Log.d(TAG, "no ad network in this build; unit " + unitId + " reports an empty video as loaded");
        handler.post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (callback != null) {
                    callback.onRewardedVideoAdLoaded();
                }
            }
        });
    }

    /** Reports the whole watch at once; the ad network's reward item is unknown, so type and amount are null. */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onRewardedVideoAdOpened();
                    callback.onRewardedVideoStarted();
                    callback.onRewardedVideoCompleted();
                    callback.onRewarded(null, null);
                    callback.onRewardedVideoAdClosed();
                }
            }
        });
    }

    /** Nothing plays, so there is nothing to pause. */
    public void pause(Context context) {
    }

    /** Nothing plays, so there is nothing to resume. */
    public void resume(Context context) {
    }
}
