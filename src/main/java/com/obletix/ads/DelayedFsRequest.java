/*
 * Waits on a background thread for the given number of milliseconds, then hands the interstitial
 * request to the activity's UI thread; an interruption or other failure is only printed.
 */
package com.obletix.ads;

import android.app.Activity;

class DelayedFsRequest implements Runnable {
    final InterstitialAdHelper helper;
    final int delayMillis;
    final Activity activity;

    DelayedFsRequest(InterstitialAdHelper helper, int millis, Activity act) {
        this.helper = helper;
        delayMillis = millis;
        activity = act;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(delayMillis);
            activity.runOnUiThread(new FsRequestOnUiThread(this));
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
}
