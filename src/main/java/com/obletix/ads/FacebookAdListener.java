/*
 * Adapts Audience Network ad callbacks to the same ZomboBannerAdListener contract the AdMob banner
 * uses. onAdLoaded reports bannerAdShown, and onError reports bannerAdFailed. Clicks and
 * impressions are only logged. Once removeListener clears the receiver, every callback just logs.
 */
package com.obletix.ads;

import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

public class FacebookAdListener implements AdListener {

    private static final String LOG_TAG = "FacebookAdListener";


    /**
     * Cleared by removeListener, so onError and onAdLoaded check it for null before forwarding.
     */
    private AdDataV3.ZomboBannerAdListener bannerListener;

    public FacebookAdListener(AdDataV3.ZomboBannerAdListener bannerListener) {
        this.bannerListener = bannerListener;
    }

    public void removeListener() {
        bannerListener = null;
    }

    @Override
    public void onError(Ad ad, AdError error) {
        // Ad error callback
        Log.i(LOG_TAG, "onError(): " + error.getErrorMessage());
        // The error is logged before this check, so failures are still recorded after the receiver
        // is removed.
        if (bannerListener!=null) {
            bannerListener.bannerAdFailed();
        }
    }

    @Override
    public void onAdLoaded(Ad ad) {
        Log.i(LOG_TAG, "onAdLoaded()");
        // Ad loaded callback
        if (bannerListener!=null) {
            bannerListener.bannerAdShown();
        }
    }

    @Override
    public void onAdClicked(Ad ad) {
        // Ad clicked callback
        Log.i(LOG_TAG, "onAdClicked()");
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        // Ad impression logged callback
        Log.i(LOG_TAG, "onLoggingImpression()");
    }
}
