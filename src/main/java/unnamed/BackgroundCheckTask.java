package unnamed;

import android.app.Activity;

import com.obletix.ads.ui.InterstitialAdLauncher;

/**
 * Code 0, on every return to the main screen: checks whether the interstitial before the next
 * tool is due, and makes it ready if so.
 */
public class BackgroundCheckTask implements Runnable {

    public final Activity activity;
    public final int code;

    public BackgroundCheckTask(Activity activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public void run() {
        InterstitialAdLauncher.checkInterstitialAdStatus(activity);
    }
}
