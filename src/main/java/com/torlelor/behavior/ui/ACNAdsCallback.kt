/*
 * Base listener with empty handlers, so subclasses override only the banner events they need.
 */
package com.torlelor.behavior.ui

open class ACNAdsCallback {

    open fun onAdLoaded() {}

    open fun onAdClosed(){}

    open fun onAdOpened(){}

    open fun onAdImpression(){}

    open fun onAdLeftApplication(){}

    open fun onAdClicked(){

    }

    open fun onAdFailedToLoad(errorCode: Int){}
}
