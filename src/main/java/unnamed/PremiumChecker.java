package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.obletix.iap.IapHelper;
import com.obletix.imagecombinersource.SettingsActivity;
import com.obletix.imagecombinersource.SplashActivity;

/**
 * Checks whether the user is premium (ads removed by a purchase) and tells its listener once.
 * Made with the splash as host, it is itself the listener that goes on with the start.
 */
public class PremiumChecker implements LicenseResultListener {

    public Object host;
    public LicenseResultListener listener;

    public PremiumChecker(SplashActivity host) {
        this.host = host;
    }

    public PremiumChecker(SettingsActivity host) {
        this.host = host;
    }

    public PremiumChecker(LicenseResultListener listener) {
        this.listener = listener;
    }

    /** The answer comes through the main thread's queue, after the caller's own next steps. */
    public void checkPremium(Activity activity, boolean force) {
        final boolean premium = !IapHelper.getShowAds(activity);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                onResultToListener(premium);
            }
        });
    }

    private void onResultToListener(boolean premium) {
        if (listener != null) {
            listener.onResult(premium);
        } else {
            onResult(premium);
        }
    }

    @Override
    public void onResult(boolean premium) {
        if (host instanceof SplashActivity) {
            new Thread(new SplashTask((SplashActivity) host, 5)).start();
        } else if (listener != null) {
            listener.onResult(premium);
        }
    }
}
