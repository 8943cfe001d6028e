package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;

public abstract class InterstitialAdLauncher {

    public static boolean adStatusChecked = false;

    public static void scheduleAdStatusCheck(Activity activity, int count){
        Log.i("InterstitialAdLauncher02", "checkInterstitialAdStatusDelay count: " + count);
        if (count > 3) {
            return;
        }
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new InterstitialCheckRunnable(activity, count, 0), 1000);
    }

    public static void checkInterstitialAdStatus(Activity activity) {
        // check if ad was shown recently
        long lastAdOpenTime = PreferenceManager.getDefaultSharedPreferences(activity).getLong("fsAdShownTime", 0);
        long intervalMinutes = 5;
        if (AdsEnabledChecker.isEnabled(activity)) {
            intervalMinutes = RemoteConfig.getInstance().getLong("interstitialAdInterval");
        }
        Log.i("FireRemoteConfigL", "getInterstitialAdInterval " + intervalMinutes);
        if (((System.currentTimeMillis() - lastAdOpenTime)) > intervalMinutes * 60L * 1000L) {
            InterstitialAdHelper helper = InterstitialAdHelper.getInstance(activity);
            Log.i("InterstitialAdHelper", "checkAdStatus()");
            // a pending load is reset after 90 s, a loaded ad (state 3) after 3300 s
            boolean doReset = false;
            if (helper.state != 3 ? (System.currentTimeMillis() - helper.requestTime) / 1000L > 90L
                    : (System.currentTimeMillis() - helper.loadedTime) / 1000L > 3300L) {
                doReset = true;
            }
            Log.i("InterstitialAdHelper", "checkAdStatus doReset: " + doReset);
            if (doReset) {
                helper.reset();
                Log.i("InterstitialAdHelper", "loadAd");
                helper.state = 2;
                activity.runOnUiThread(new InterstitialLoadRunnable(helper, activity, 0));
            }
            adStatusChecked = true;
            Log.i("InterstitialAdLauncher02", "checkInterstitialAdStatus: true");
        }

    }

    public static void checkInterstitialAdWithPaywall(Activity activity) {
        Log.i("InterstitialAdLauncher02", "checkInterstitialAdStatusWithPaywall");
        boolean paywallShowing = PaywallChecker.isShowing(activity);
        if (!paywallShowing) {
            AdsSettings.getShowAds(activity);
            boolean premiumActive = PremiumChecker.isActive(activity);
            boolean shareSaveAllowed = isShareSaveAllowed(activity);
            // always false, so the check below never runs
            boolean adBlockerGrantsAccess = false;
            if (adBlockerGrantsAccess && shareSaveAllowed) {
                if (premiumActive) {
                    checkInterstitialAdStatus(activity);
                } else {
                    scheduleAdStatusCheck(activity, 0);
                }
            }
        }

    }

    public static boolean isShareSaveAllowed(Activity activity) {
        boolean shareAfterAdEnabled = false;
        if (AdsEnabledChecker.isEnabled(activity)) {
            shareAfterAdEnabled = RemoteConfig.getInstance().getBoolean("adsBeforeShareSave");
        }
        Log.i("FireRemoteConfigL", "adsBeforeShareSave " + shareAfterAdEnabled);
        if (shareAfterAdEnabled) {
            return true;
        }
        // otherwise allowed once the share/save screen has been opened
        return PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("shareSaveOpened", false);
    }

    public static void waitForAd(Activity activity) {
        if (adStatusChecked) {
            long maxWaitTimeInS = 9;
            if (AdsEnabledChecker.isEnabled(activity)) {
                maxWaitTimeInS = RemoteConfig.getInstance().getLong("interstitialMaxWaitTime");
            }
            Log.i("FireRemoteConfigL", "interstitialMaxWaitTime " + maxWaitTimeInS);
            Long waitTime = maxWaitTimeInS * 1000;
            Log.i("InterstitialAdLauncher02", "waitTime: " + waitTime);
            long startTime = System.currentTimeMillis();
            long endTime = System.currentTimeMillis();
            // wait until the ad is ready, state 4 is reached or the wait time is over
            while (endTime - startTime < waitTime) {
                Log.i("InterstitialAdLauncher02", "waitForAd timeDiff: " + (endTime - startTime));
                if (InterstitialAdHelper.getInstance(activity).isLoaded()){
                    break;
                }

                if (InterstitialAdHelper.getInstance(activity).state == 4){
                    break;
                }

                try {
                    Thread.sleep(250);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
                endTime = System.currentTimeMillis();
            }
        }
    }
}
