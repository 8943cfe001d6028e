/*
 * Runs on the UI thread to request the interstitial ad. If the request throws, it marks nothing
 * loaded and, unless the helper has been destroyed, clears its state and reinitializes the current
 * provider.
 */
package com.obletix.ads;

import android.util.Log;

class FsRequestOnUiThread implements Runnable {
    final DelayedFsRequest delayed;

    FsRequestOnUiThread(DelayedFsRequest delayed) {
        this.delayed = delayed;
    }

    @Override
    public void run() {
        try {
            delayed.helper.requestFsAd(delayed.activity);
        } catch(Exception e) {
            Log.e("InterstitialAdHelper", "requestFsAd Exception");
            e.printStackTrace();
            delayed.helper.adLoaded = 0;
            if(!delayed.helper.isDestroyed) {
                delayed.helper.cleanUpFsAd();
                delayed.helper.initFsAd(delayed.activity);
            }
        }
    }
}
