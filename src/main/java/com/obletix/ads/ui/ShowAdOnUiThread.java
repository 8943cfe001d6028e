/*
 * Shows the loaded interstitial on the UI thread, then clears timeToShowFsAd and records the show
 * time that controls when the next ad is allowed.
 */
package com.obletix.ads.ui;

class ShowAdOnUiThread implements Runnable {
    final DelayedAdShower delayedAdShower;

    ShowAdOnUiThread(DelayedAdShower theDelayedAdShower) {
        this.delayedAdShower = theDelayedAdShower;
    }

    public void run() {
        this.delayedAdShower.adHelper.showAd(this.delayedAdShower.activity);
        InterstitialAdLauncher.timeToShowFsAd = false;
        InterstitialAdLauncher.fsAdShownAtTime = System.currentTimeMillis();
    }
}
