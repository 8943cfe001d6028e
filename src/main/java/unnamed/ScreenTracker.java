package unnamed;

import android.app.Activity;

import com.obletix.firebase.FireAnalytics;

/**
 * Logs how the app was started: 1 from the launcher, 2 from a share, 3 to pick an image.
 */
public class ScreenTracker {

    public static void trackScreen(Activity activity, int screen) {
        FireAnalytics.logCustomEventWithIntParam(FireAnalytics.getInstanceZombo(activity), "AppStart", "StartType", screen);
    }
}
