/*
 * Decides when to refresh an interstitial ad and blocks while it loads.
 * checkInterstitialAdWithPaywall puts an immediate or delayed status check behind the paywall
 * flag, consent and share/save permission. The delayed path retries through a runnable posted to
 * the main looper. checkInterstitialAdStatus refreshes the ad only after the configured interval
 * since the last shown ad, and it sets the shared adStatusChecked flag. waitForAd polls only once
 * that flag is set, and remote config values replace the built-in defaults when Firebase can run.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.obletix.ads.InterstitialAdHelper;
import com.obletix.ads.ui.InterstitialLaunchActivity;
import com.obletix.firebase.FireHelper;
import com.obletix.iap.IapHelper;

public abstract class InterstitialAdLauncher {

    /**
     * Set to true by checkInterstitialAdStatus and never reset in this class; waitForAd does
     * nothing while it is false.
     */
    public static boolean adStatusChecked = false;

    public static void scheduleAdStatusCheck(Activity activity, int count){
        Log.i("InterstitialAdLauncher02", "checkInterstitialAdStatusDelay count: " + count);
        // A count of 4 or more stops the chain without posting anything.
        if (count > 3) {
            return;
        }
        Handler handler = new Handler(Looper.getMainLooper());
        // The runnable gets this count and runs on the main thread after one second, whatever
        // thread called this.
        handler.postDelayed(new InterstitialCheckRunnable(activity, count, 0), 1000);
    }

    public static void checkInterstitialAdStatus(Activity activity) {
        // check if ad was shown recently
        long lastAdOpenTime = PreferenceManager.getDefaultSharedPreferences(activity).getLong("fsAdShownTime", 0);
        // Default of 5 minutes, replaced by remote config interstitialAdInterval when Firebase can
        // run.
        long intervalMinutes = 5;
        if (FireHelper.canRunFirebase(activity)) {
            intervalMinutes = FirebaseRemoteConfig.getInstance().getLong("interstitialAdInterval");
        }
        Log.i("FireRemoteConfigL", "getInterstitialAdInterval " + intervalMinutes);
        // With 5 minutes the threshold is 300000 ms, so a show 200000 ms ago skips the refresh. A
        // missing stored time reads as 0, which makes the difference huge and lets the refresh
        // run.
        if (((System.currentTimeMillis() - lastAdOpenTime)) > intervalMinutes * 60L * 1000L) {
            // resets and reloads a load pending too long or a loaded ad too old
            InterstitialAdHelper.getAdHelper(activity).checkAdStatus(activity);
            adStatusChecked = true;
            Log.i("InterstitialAdLauncher02", "checkInterstitialAdStatus: true");
        }

    }

    public static void checkInterstitialAdWithPaywall(Activity activity) {
        Log.i("InterstitialAdLauncher02", "checkInterstitialAdStatusWithPaywall");
        // While InterstitialLaunchActivity.doInterstitialAd is true, nothing below runs.
        boolean paywallShowing = InterstitialLaunchActivity.doInterstitialAd;
        if (!paywallShowing) {
            IapHelper.getShowAds(activity);
            boolean consentGiven = ConsentChecker.isConsentGiven(activity);
            boolean shareSaveAllowed = isShareSaveAllowed(activity);
            // always false, so the check below never runs
            boolean adBlockerGrantsAccess = false;
            if (adBlockerGrantsAccess && shareSaveAllowed) {
                if (consentGiven) {
                    checkInterstitialAdStatus(activity);
                } else {
                    scheduleAdStatusCheck(activity, 0);
                }
            }
        }

    }

    public static boolean isShareSaveAllowed(Activity activity) {
        // False unless remote config adsBeforeShareSave enables it; when it is true, the stored
        // flag is not read.
        boolean shareAfterAdEnabled = false;
        if (FireHelper.canRunFirebase(activity)) {
            shareAfterAdEnabled = FirebaseRemoteConfig.getInstance().getBoolean("adsBeforeShareSave");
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
            // Default wait of 9 seconds, replaced by interstitialMaxWaitTime when Firebase can
            // run; 9 becomes 9000 ms below.
            long maxWaitTimeInS = 9;
            if (FireHelper.canRunFirebase(activity)) {
                maxWaitTimeInS = FirebaseRemoteConfig.getInstance().getLong("interstitialMaxWaitTime");
            }
            Log.i("FireRemoteConfigL", "interstitialMaxWaitTime " + maxWaitTimeInS);
            Long waitTime = maxWaitTimeInS * 1000;
            Log.i("InterstitialAdLauncher02", "waitTime: " + waitTime);
            long startTime = System.currentTimeMillis();
            long endTime = System.currentTimeMillis();
            // wait until the ad is ready, loading has stopped or the wait time is over
            while (endTime - startTime < waitTime) {
                Log.i("InterstitialAdLauncher02", "waitForAd timeDiff: " + (endTime - startTime));
                if (InterstitialAdHelper.getAdHelper(activity).isAdLoaded()){
                    break;
                }

                if (!InterstitialAdHelper.getAdHelper(activity).isLoading()){
                    break;
                }

                try {
                    // Blocks the calling thread between polls; with 9000 ms the loop checks about
                    // 36 times before giving up.
                    Thread.sleep(250);
                } catch (InterruptedException e) {
                    // An interrupt ends the wait as an unchecked exception instead of returning.
                    throw new RuntimeException(e);
                }
                endTime = System.currentTimeMillis();
            }
        }
    }
}
