/*
 * Manages one process-wide interstitial ad. It takes a provider code from AdDataV3 and, for code
 * 99, drives Appodeal through AppodealHelper. adLoaded tracks the state; checkAdStatus starts or
 * restarts loading, fsAdFailed moves down the backfill levels to the next provider, and isAdLoaded
 * and showAd use up a ready ad. DelayedFsRequest and FsRequestOnUiThread use the package-private
 * fields to retry after a delay, and destroy drops the singleton so the next getAdHelper call
 * builds a new one.
 */
package com.obletix.ads;

import android.app.Activity;
import android.util.Log;

import com.appodeal.ads.Appodeal;

public class InterstitialAdHelper {
    private final static String LOG_TAG = "InterstitialAdHelper";
    private int fsAdData = 0;
    private int fsAdBackfillLevel = 0;

    private static InterstitialAdHelper adHelper = null;
    /**
     * 0 means nothing loaded, 1 means a request was sent, and 2 means an ad is ready to show.
     */
    int adLoaded = 0;

    private long adLoeadAtTime = 0;
    private boolean isLoading = false;
    /**
     * Read by FsRequestOnUiThread so that a delayed retry does not reinitialize a helper that
     * destroy has released.
     */
    boolean isDestroyed = false;
    private long adRequestAtTime = 0;

    private int failCount = 0;
    /**
     * Allows up to 10 full reloads after the backfill chain runs out; only a reset in
     * checkAdStatus clears failCount.
     */
    private static final int maxFail = 5 * 2;

    private InterstitialAdHelper(Activity activity) {

    }

    final void cleanUpFsAd() {
        Log.i(LOG_TAG, "cleanUpFsAd(" + fsAdData + ")");
        adLoaded = 0;
        isLoading = false;
    }

    public static void destroy() {
        if (adHelper != null) {
            // Set before the reference is dropped, because delayed requests may still hold this
            // instance.
            adHelper.isDestroyed = true;
            try {
                adHelper.cleanUpFsAd();
            } catch (Exception e) {
                e.printStackTrace();
            }
            adHelper = null;
        }
    }

    private void fsAdLoaded(int fsData) {
        Log.i(LOG_TAG, "fsAdLoaded() fsAdData: " + fsAdData);
        adLoaded = 2;
        isLoading = false;
        adLoeadAtTime = System.currentTimeMillis();
    }

    public static InterstitialAdHelper getAdHelper(Activity activity) {
        if (adHelper == null) {
            adHelper = new InterstitialAdHelper(activity);
        }
        return adHelper;
    }

    private boolean initAppoDealFSAds(Activity activity) {
        AppodealHelper.appodealFsInit(activity);

        return true;
    }

    /**
     * Only provider code 99 is initialized; any other code returns false, and callers then stop
     * loading.
     */
    final boolean initFsAd(Activity activity) {
        Log.i(LOG_TAG, "initFsAd()");
        adLoaded = 0;

        if (fsAdData == 99) {
            return initAppoDealFSAds(activity);
        }

        return false;
    }

    private void loadAd(Activity activity) {
        Log.i(LOG_TAG, "loadAd");
        isLoading = true;
        adLoaded = 0;

        // Picks the provider and initializes it on the UI thread. Backfill level 0 restarts from
        // the first provider.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                fsAdBackfillLevel = 0;
                fsAdData = AdDataV3.getFSAdData(activity, fsAdBackfillLevel);
                if (initFsAd(activity)) {
                    requestFsAd(activity);
                } else {
                    isLoading = false;
                }
            }
        });
    }

    final void requestFsAd(Activity activity) {
        Log.i(LOG_TAG, "requestFsAd(" + fsAdData + ")");
        adRequestAtTime = System.currentTimeMillis();
        adLoeadAtTime = 0;
        adLoaded = 1;

        if (fsAdData == 99) {
            AppodealHelper.appodealFsLoad(activity);
        }

    }

    private void requestFsAdDelayed(Activity activity, int millis) {
        Log.i("MainActivity", "requestFsAdDelayed()");
        new Thread(new DelayedFsRequest(this, millis, activity)).start();
    }

    /**
     * Decides from timestamps whether to start loading again. With no ready ad, it resets once
     * more than 60 s have passed since the last request; adRequestAtTime starts at 0, so the first
     * call on a new helper always resets. A ready ad is reloaded once it is more than 3300 s (55
     * minutes) old.
     */
    public void checkAdStatus(Activity activity) {
        Log.i(LOG_TAG, "checkAdStatus()");
        boolean doReset = false;

        // adLoeadAtTime - when loaded
        // adRequestAtTime - if not loaded

        // reset after 60 seconds of loading, or 55 minutes after a load
        if (adLoaded != 2) {
            long secondsSlptLoading = (System.currentTimeMillis() - adRequestAtTime) / 1000;
            if (secondsSlptLoading > (60)) {
                doReset = true;
            }
        } else {
            long secondsSlpt = (System.currentTimeMillis() - adLoeadAtTime) / 1000;
            if (secondsSlpt > (60 * 55)) {
                doReset = true;
            }
        }

        Log.i(LOG_TAG, "checkAdStatus doReset: " + doReset);

        if (doReset) {
            failCount = 0;
            cleanUpFsAd();
            loadAd(activity);
        }

    }

    /**
     * Handles a failure report from provider fsData and ignores reports from any other provider.
     * It looks up the next backfill level: a different provider is initialized and requested after
     * 500 ms, and the same provider ends loading. A negative code means the chain has run out,
     * which starts a full reload while failCount is at most 10, so the 11th failure without a
     * reset stops loading.
     */
    public void fsAdFailed(Activity activity, int fsData) {
        Log.i(LOG_TAG, "fsAdFailed(" + fsData + ")");
        adLoaded = 0;
        failCount += 1;

        if (fsData == fsAdData) {
            fsAdBackfillLevel += 1;
            int nextFsBackFill = AdDataV3.getFSAdData(activity, fsAdBackfillLevel);
            Log.i(LOG_TAG, "nextFsBackFill:" + nextFsBackFill);

            if (nextFsBackFill >= 0) {
                if (nextFsBackFill != fsAdData) {
                    cleanUpFsAd();
                    fsAdData = nextFsBackFill;

                    if (initFsAd(activity)) {
                        requestFsAdDelayed(activity, 500);
                    } else {
                        isLoading = false;
                    }

                } else {
                    isLoading = false;
                }
            } else {
                if (failCount <= maxFail) {
                    cleanUpFsAd();
                    loadAd(activity);
                } else {
                    isLoading = false;
                }
            }

        } else {
            Log.i(LOG_TAG, "fsAdFailed->wrong provider/listener");
            isLoading = false;
        }

    }

    public boolean isLoading() {
        return isLoading;
    }

    public boolean isAdLoaded() {
        Log.i(LOG_TAG, "isAdLoaded->" + adLoaded);

        // Polls Appodeal and raises the state to ready; this method never lowers it.
        if (fsAdData == 99) {
            if (Appodeal.isLoaded(Appodeal.INTERSTITIAL)) {
                adLoaded = 2;
                Log.i(LOG_TAG, "Appodeal isAdLoaded " + adLoaded);
            }
        }

        if (adLoaded == 2) {
            return true;
        } else {
            return false;
        }
    }

    private void showFsAd02(Activity activity) {
        Log.i(LOG_TAG, "showFsAd02()");
        if (adLoaded == 2) {
            // Cleared before showing so the same ad is not shown twice; a new ad needs a reset
            // through checkAdStatus.
            adLoaded = 0;
            if (fsAdData == 99) {
                if (Appodeal.isLoaded(Appodeal.INTERSTITIAL)) {
                    Appodeal.show(activity, Appodeal.INTERSTITIAL);
                }
            }
        }
    }

    public void showAd(Activity activity) {
        Log.i(LOG_TAG, "showFsAd()");
        try {
            showFsAd02(activity);
        } catch (Exception e) {
            Log.e(LOG_TAG, "showFsAd Exception");
            e.printStackTrace();
            adLoaded = 0;
            if (!isDestroyed) {
                cleanUpFsAd();
            }
        }

    }


}
