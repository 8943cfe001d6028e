package unnamed;

import android.app.Activity;

/**
 * Code 0: a delayed retry of the interstitial check. Once the consent the ads need is given the ad
 * status is checked; otherwise the next retry is scheduled (InterstitialAdLauncher stops after 3).
 */
public class InterstitialCheckRunnable implements Runnable {
    public final Activity activity;
    public final int count;
    public final int code;

    public InterstitialCheckRunnable(Activity activity, int count, int code) {
        this.activity = activity;
        this.count = count;
        this.code = code;
    }

    @Override
    public void run() {
        if (ConsentChecker.isConsentGiven(activity)) {
            InterstitialAdLauncher.checkInterstitialAdStatus(activity);
        } else {
            InterstitialAdLauncher.scheduleAdStatusCheck(activity, count + 1);
        }
    }
}
