// Stand-in for the reward SDK's ACNRewardCallback: rewarded-video events; every hook is a no-op until overridden.
package com.torlelor.behavior.ui;

public class ACNRewardCallback {

    public void onRewardedVideoAdLoaded() {
    }

    public void onRewardedVideoAdOpened() {
    }

    public void onRewardedVideoStarted() {
    }

    public void onRewardedVideoCompleted() {
    }

    public void onRewarded(String type, Integer amount) {
    }

    public void onRewardedVideoAdClosed() {
    }

    public void onRewardedVideoAdFailedToLoad(int errorCode) {
    }
}
