/*
 * Keeps two static references for collage screens: one registered CollageActivity that another
 * screen can close, and one Intent held back while an interstitial ad is shown.
 * launchIntentOrStoreForAd either starts the intent at once or, when it has opened the ad screen,
 * parks the intent for launchStoredIntentForAd to start afterwards.
 */
package com.obletix.collage.ui;

import android.app.Activity;
import android.content.Intent;

import com.obletix.ads.ui.InterstitialAdLauncher;
import com.obletix.imagecombinersource.AppVersion;

public class CollageActHelper {

    private static CollageActivity collageActivity = null;
    private static Intent storedIntentForAd = null;

    public static void registerCollageActivity(CollageActivity activity) {
        collageActivity = activity;
    }

    public static void clearCollageActivity() {
        collageActivity = null;
    }

    /**
     * Finishes the activity only if it is still alive, but drops the reference in every case.
     */
    public static void closeActiveCollageActivity() {
        if (collageActivity != null && !collageActivity.isDestroyed()) {
            collageActivity.finish();
        }

        clearCollageActivity();
    }

    /**
     * The intent is held only in the free version, when the ad flag is set, forceStore is false
     * and opening the ad activity returns true. With forceStore true the intent starts
     * immediately.
     */
    public static void launchIntentOrStoreForAd(Activity activity, Intent intent, boolean forceStore) {
        boolean store = false;

        if (AppVersion.isFreeVersion(activity)) {
            if (InterstitialAdLauncher.timeToShowFsAd) {
                if (!forceStore) {
                    if (InterstitialAdLauncher.goToInterstitialAdActivity(activity)) {
                        store = true;

                    }
                }
            }
        }

        if (store) {
            storedIntentForAd = intent;
        } else {
            activity.startActivity(intent);
        }
    }

    /**
     * The field is cleared before starting, so each stored intent launches at most once.
     */
    public static void launchStoredIntentForAd(Activity activity) {
        if (storedIntentForAd != null) {
            Intent storedIntent = storedIntentForAd;
            storedIntentForAd = null;
            activity.startActivity(storedIntent);
        }
    }


}
