/*
 * Runs on a worker thread and passes the ad display to the activity's UI thread through
 * ShowAdOnUiThread; any exception thrown while posting is only printed.
 */
package com.obletix.ads.ui;

import android.app.Activity;

import com.obletix.ads.InterstitialAdHelper;

class DelayedAdShower implements Runnable {
    final Activity activity;
    final InterstitialAdHelper adHelper;

    DelayedAdShower(Activity theActivity, InterstitialAdHelper theAdHelper) {
        this.activity = theActivity;
        this.adHelper = theAdHelper;
    }

    public void run() {
        try {
            this.activity.runOnUiThread(new ShowAdOnUiThread(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
