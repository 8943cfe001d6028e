/*
 * Limits full-screen interstitial ads to the free version of the app. checkInterstitialAdStatus
 * asks the shared helper to check its ad once the remote-config interval has passed since the last
 * shown ad, and raises timeToShowFsAd. showFsAdWithDelay starts a DelayedAdShower thread when an
 * ad is loaded, and ShowAdOnUiThread then clears the flag and stamps fsAdShownAtTime.
 * goToInterstitialAdActivity opens InterstitialLaunchActivity instead.
 */
package com.obletix.ads.ui;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.obletix.ads.InterstitialAdHelper;
import com.obletix.firebase.FireRemoteConfig;
import com.obletix.imagecombinersource.AppVersion;

public class InterstitialAdLauncher {
    private static final String LOG_TAG =  "InterstitialAdLauncher";

    public static boolean timeToShowFsAd;
    /**
     * Zero until an ad has been shown, so on the first check the elapsed time is the whole epoch
     * time and the interval test passes.
     */
    static long fsAdShownAtTime;

    public static void checkInterstitialAdStatus(Activity activity) {
        if (AppVersion.isFreeVersion(activity)) {
            // The interval is in minutes; e.g. 3 becomes 1000 * 60 * 3 = 180000 ms.
            long diffMilis = 1000L * 60 * FireRemoteConfig.getInterstitialAdInterval(activity);
            if (System.currentTimeMillis() - fsAdShownAtTime > diffMilis) {
                InterstitialAdHelper interstitialAdHelper = InterstitialAdHelper.getAdHelper(activity);
                interstitialAdHelper.checkAdStatus(activity);
                timeToShowFsAd = true;
                Log.i(LOG_TAG, "interstitialAdHelper.checkAdStatus()");
            } else  {
                Log.i(LOG_TAG, "timeDiff to small for FS ad");
            }
        }
    }

    public static boolean goToInterstitialAdActivity(Activity callerActivity) {
        if (AppVersion.isFreeVersion(callerActivity)){
            InterstitialAdHelper interstitialAdHelper = InterstitialAdHelper.getAdHelper(callerActivity);
            if (interstitialAdHelper.isAdLoaded()) {
                // Set before the activity is started, so the flag is already in place when the new
                // activity starts.
                InterstitialLaunchActivity.doInterstitialAd = true;
                Intent intent = new Intent(callerActivity, InterstitialLaunchActivity.class);
                callerActivity.startActivity(intent);
                return true;
            }
            return false;
        }
        return false;
    }

    public static boolean showFsAdWithDelay(Activity activity){
        if (AppVersion.isFreeVersion(activity)){
            InterstitialAdHelper interstitialAdHelper = InterstitialAdHelper.getAdHelper(activity);
            if (interstitialAdHelper.isAdLoaded()) {
                Thread t = new Thread(new DelayedAdShower(activity, interstitialAdHelper));
                t.start();
                Log.i(LOG_TAG, "showFsAdWithDelay true");
                return true;
            }
        }
        Log.i(LOG_TAG, "showFsAdWithDelay false");
        return false;
    }

}
