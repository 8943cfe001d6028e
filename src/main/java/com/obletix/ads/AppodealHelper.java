package com.obletix.ads;

import android.app.Activity;
import android.util.Log;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.InterstitialCallbacks;
import com.appodeal.ads.RewardedVideoCallbacks;
import com.obletix.ads.ui.InterstitialLaunchActivity;

/**
 * Starts Appodeal's interstitial and rewarded video and hands their events on: a failed
 * interstitial moves to the next backfill provider, a closed one lets the waiting screen go on,
 * and a rewarded video that played to the end grants its reward when it closes.
 */
public class AppodealHelper {
    private static final String LOG_TAG = "AppodealHelper";
    private static final String appodealKey = "imagecombinerfree";

    public static void appodealFsInit(Activity activity) {
        Appodeal.setInterstitialCallbacks(new InterstitialCallbacks() {
            @Override
            public void onInterstitialLoaded(boolean isPrecache) {
                Log.i(LOG_TAG, "onInterstitialLoaded");
            }

            @Override
            public void onInterstitialFailedToLoad() {
                InterstitialAdHelper.getAdHelper(activity).fsAdFailed(activity, 99);
            }

            @Override
            public void onInterstitialShown() {
                Log.i(LOG_TAG, "onInterstitialShown");
            }

            @Override
            public void onInterstitialClosed() {
                InterstitialLaunchActivity.adClosed();
            }
        });
        Appodeal.initialize(activity, appodealKey, Appodeal.INTERSTITIAL);
    }

    public static void appodealFsLoad(Activity activity) {
        Appodeal.cache(activity, Appodeal.INTERSTITIAL);
    }

    public static void appodealRewardedInit(Activity activity) {
        Appodeal.setRewardedVideoCallbacks(new RewardedVideoCallbacks() {
            @Override
            public void onRewardedVideoLoaded(boolean isPrecache) {
                Log.i(LOG_TAG, "onRewardedVideoLoaded");
            }

            @Override
            public void onRewardedVideoFailedToLoad() {
                Log.i(LOG_TAG, "onRewardedVideoFailedToLoad");
            }

            @Override
            public void onRewardedVideoFinished(double amount, String name) {
                FullScreenAdSwitcher.getAdHelper(activity).setHasAdBeenWatched(true);
            }

            @Override
            public void onRewardedVideoClosed(boolean finished) {
                FullScreenAdSwitcher.getAdHelper(activity).unlockReward(activity);
            }
        });
        Appodeal.initialize(activity, appodealKey, Appodeal.REWARDED_VIDEO);
    }
}
