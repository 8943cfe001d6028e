package com.obletix.ads.ui;

import android.app.Activity;

import com.obletix.collage.ui.CollageActHelper;
import com.obletix.combiner.ui.CombEditActHelper;

/**
 * Stands between a screen and the next one while the interstitial shows: it shows the ad, and once
 * the ad closes it opens the screen that was kept for after the ad and goes away.
 */
public class InterstitialLaunchActivity extends Activity {
    public static boolean doInterstitialAd;
    private static InterstitialLaunchActivity waitingForAd;

    /**
     * The interstitial closed: the screen that waits for it goes on.
     */
    public static void adClosed() {
        if (waitingForAd != null) {
            waitingForAd.launchNextScreen();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (doInterstitialAd) {
            doInterstitialAd = false;
            if (InterstitialAdLauncher.showFsAdWithDelay(this)) {
                waitingForAd = this;
                return;
            }
        }
        launchNextScreen();
    }

    private void launchNextScreen() {
        waitingForAd = null;
        CombEditActHelper.launchStoredIntentForAd(this);
        CollageActHelper.launchStoredIntentForAd(this);
        finish();
    }
}
