/*
 * Wraps Appodeal rewarded video in a process-wide singleton. initAd initializes it through
 * AppodealHelper and turns on the checks; isAdLoaded and showAd then query and show Appodeal's
 * rewarded video directly. Until initAd is called, isAdLoaded always returns false.
 */
package com.obletix.ads;

import android.app.Activity;
import android.util.Log;

import com.appodeal.ads.Appodeal;

public class RewardedVideoAdHelper {
    private final static String LOG_TAG = "RewardedVideoAdHelper";
    private static RewardedVideoAdHelper adHelper = null;
    private boolean appodealEnabled = false;

    private RewardedVideoAdHelper(Activity activity) {
    }

    public static RewardedVideoAdHelper getAdHelper(Activity activity) {
        if (adHelper == null) {
            adHelper = new RewardedVideoAdHelper(activity);
        }
        return adHelper;
    }
    private boolean initAppoDealRewardedAds(Activity activity) {
        AppodealHelper.appodealRewardedInit(activity);
        return true;
    }

    /**
     * When no rewarded video is loaded, nothing is shown and nothing is reported, so the caller
     * gets no signal.
     */
    private void showAd02(Activity activity) {
        Log.i(LOG_TAG, "showFsAd02()");
        if (Appodeal.isLoaded(Appodeal.REWARDED_VIDEO)) {
            Appodeal.show(activity, Appodeal.REWARDED_VIDEO);
        }
    }


    public boolean initAd(Activity activity) {
        Log.i(LOG_TAG, "initFsAd()");
        appodealEnabled = true;
        Log.i(LOG_TAG, "appodealEnabled " + appodealEnabled);
        return initAppoDealRewardedAds(activity);
    }

    public boolean isAdLoaded() {
        if (appodealEnabled) {
            boolean isLoaded = Appodeal.isLoaded(Appodeal.REWARDED_VIDEO);
            Log.i(LOG_TAG, "isAdLoaded->" + isLoaded);
            return isLoaded;
        } else {
            return false;
        }

    }


    /**
     * Exceptions from showing are logged and swallowed; the helper keeps no ad state, so there is
     * nothing to reset.
     */
    public void showAd(Activity activity) {
        Log.i(LOG_TAG, "showFsAd()");
        try {
            showAd02(activity);
        } catch (Exception e) {
            Log.e(LOG_TAG, "showFsAd Exception");
            e.printStackTrace();
        }
    }


}
