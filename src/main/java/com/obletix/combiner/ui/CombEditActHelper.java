/*
 * Starts an activity intent either at once or, when a free-version interstitial ad is due, defers
 * it by holding it in a static field. launchStoredIntentForAd must later be called to start that
 * held intent and clear it.
 */
package com.obletix.combiner.ui;

import android.app.Activity;
import android.content.Intent;

import com.obletix.ads.ui.InterstitialAdLauncher;
import com.obletix.imagecombinersource.AppVersion;

public class CombEditActHelper {

    /**
     * Holds at most one pending intent; a second deferred launch replaces the first.
     */
    private static Intent storedIntentForAd;
    public static void launchIntentOrStoreForAd(Activity activity, Intent intent, boolean overrideShow) {

        // overrideShow set to true skips the ad path; if the ad activity cannot be opened, the
        // intent starts immediately instead.
        if (AppVersion.isFreeVersion(activity) && InterstitialAdLauncher.timeToShowFsAd && !overrideShow) {
            boolean ok = InterstitialAdLauncher.goToInterstitialAdActivity(activity);
            if(ok) {
                // the intent is launched after the ad is closed
                storedIntentForAd = intent;
            } else {
                activity.startActivity(intent);
            }
        } else {
            activity.startActivity(intent);

        }
    }


    public static void launchStoredIntentForAd(Activity activity) {
         // Clearing the field before starting means a repeated call does nothing.
         if(storedIntentForAd != null) {
             Intent taken = storedIntentForAd;
             storedIntentForAd = null;
             activity.startActivity(taken);
         }
    }

}
