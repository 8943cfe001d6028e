/*
 * Manages Firebase Remote Config: it decides when to fetch and exposes typed getters with local
 * fallbacks. checkReadTime compares the stored time of the last completed fetch (kept by
 * SettingsHelper) with a 3-hour window, or a 1-minute window in test mode. It also allows at most
 * one refresh every 30 seconds through lastRefreshCalled; when no refresh is due, it only
 * registers the bundled XML defaults. refreshConfig sets a minimum fetch interval, installs the
 * defaults, fetches and activates, and then stores the completion time. Each getter returns a
 * hard-coded fallback unless FireHelper.canRunFirebase passes, in which case it reads the Remote
 * Config value.
 */
package com.obletix.firebase;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.obletix.help.SettingsHelper;
import com.obletix.imagecombiner.R;

public class FireRemoteConfig {
    protected final static String TAG = "FireRemoteConfigL";
    protected final static String gAnalitcsCategory = "FireRemoteConfig";

    public static final long cacheExpirationInSec = 10800; // 3 hours in seconds.
    public static final long cacheExpirationInMilSec = cacheExpirationInSec * 1000; // 3 hours in millis.
    /**
     * When true, checkReadTime uses the 1-minute window instead of the 3-hour one.
     */
    private static boolean isTestMode = false;
    public static final long cacheExpirationInSecTEST = 60;
    public static final long cacheExpirationInMilSecTEST = cacheExpirationInSecTEST * 1000; // 1 minute in millis.
    public static final long adDataReset = 2 * 24 * 60 * 60 * 1000; //two days in milsec
    public static final long delayBeetwenRefreshCall = 30 * 1000; //30sec in milsec

    private static final String par_interstitialAdInterval = "interstitialAdInterval";

    private static final String par_licenceSkip = "YzcPC7h384FA";
    private static final String par_notifyTitle = "notifyTitle";
    private static final String par_notifyText = "notifyText";
    private static final String par_notifyUpdateCode = "notifyUpdateCode";

    private static final String par_showYearlySavingsSubs = "showYearlySavingsSubs";
    private static final String par_showConsentOrPro = "showConsentOrPro";

    private static final String par_LvlTimer = "LvlTimer";
    private static final String par_isProDesignLocked = "isProDesignLocked";

    /**
     * Time of the last refreshConfig call in this process. Because it starts at 0, the first check
     * after launch always clears the 30-second throttle.
     */
    private static long lastRefreshCalled = 0;

    public static void checkReadTime(Activity activity) {

        Log.i(TAG, "checkReadTime");

        long timeSaved = SettingsHelper.getFireRemoteConfigTime(activity);
        long timeCurrent = System.currentTimeMillis();

        long maxCacheTimeMilSec = isTestMode? cacheExpirationInMilSecTEST: cacheExpirationInMilSec;

        // A fetch needs both an expired cache window and 30 seconds since the last attempt. For
        // example, 12,600,000 ms since the stored time exceeds 10,800,000, but a refresh called
        // 10,000 ms ago is under 30,000, so this pass only sets the defaults.
        if ((timeCurrent - timeSaved) > maxCacheTimeMilSec
                && (timeCurrent - lastRefreshCalled) > delayBeetwenRefreshCall) {
            refreshConfig(activity);
        } else {
            setDefaultValues(activity);
        }
    }

    /**
     * Skips all Remote Config work when FireHelper rules Firebase out.
     */
    public static void checkReadTimeAndAvailability(Activity activity) {
        if (FireHelper.canRunFirebase(activity)) {
            checkReadTime(activity);
        }

    }

    /**
     * Returns 0 whenever Firebase cannot run. Otherwise it returns the Remote Config value, which
     * the library reports as 0 when the key is neither fetched nor in the defaults.
     */
    public static long getLicenceSkipTime(Context context) {
        long d = 0;

        if (FireHelper.canRunFirebase(context)) {
            FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
            d = remoteConfig.getLong(par_licenceSkip);

        }

        return d;
    }
    /**
     * The fallback of 5 applies only when Firebase cannot run; once it can, the fetched or XML
     * default value is returned instead.
     */
    public static long getInterstitialAdInterval(Context context) {
        long d = 5;

        if (FireHelper.canRunFirebase(context)) {
            FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
            d = remoteConfig.getLong(par_interstitialAdInterval);
        }
        return d;
    }

    public static boolean showYearlySavingsSubs(Context context) {
        boolean d = false;

        if (FireHelper.canRunFirebase(context)) {
            FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
            d = remoteConfig.getBoolean(par_showYearlySavingsSubs);
        }
        return d;
    }

    public static boolean showConsentOrPro(Context context) {
        boolean d = false;

        if (FireHelper.canRunFirebase(context)) {
            FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
            d = remoteConfig.getBoolean(par_showConsentOrPro);
        }
        return d;
    }

    public static long getNotifyUpdateCode(Context context) {
        long d = 0;

        if (FireHelper.canRunFirebase(context)) {
            FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
            d = remoteConfig.getLong(par_notifyUpdateCode);
        }

        Log.i(TAG, "getNotifyUpdateCode " + d);

        return d;
    }

    /**
     * The localized string is only a fallback for when Firebase cannot run; when it can, the
     * Remote Config string replaces it unconditionally.
     */
    public static String getNotifyTitle(Context context) {
        String d = context.getString(R.string.newUpdateReady);

        if (FireHelper.canRunFirebase(context)) {
            FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
            d = remoteConfig.getString(par_notifyTitle);
        }
        Log.i(TAG, "getNotifyTitle " + d);

        return d;
    }

    public static String getNotifyText(Context context) {
        String d = context.getString(R.string.updateMgNow);

        if (FireHelper.canRunFirebase(context)) {
            FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
            d = remoteConfig.getString(par_notifyText);
        }

        Log.i(TAG, "getNotifyText " + d);

        return d;
    }

    public static boolean isLvlTimerEnabled(Context context) {

        boolean d = false;
        if (FireHelper.canRunFirebase(context)) {
            FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
            d = remoteConfig.getBoolean(par_LvlTimer);
        }

        Log.i(TAG, "isLvlTimerEnabled " + d);

        return d;
    }

    public static boolean isProDesignLocked(Context context) {
        boolean d = false;

        if (FireHelper.canRunFirebase(context)) {
            FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
            d = remoteConfig.getBoolean(par_isProDesignLocked);
        }

        return d;
    }

    private static void refreshConfig(Activity activity) {

        Log.i(TAG, "refreshConfig");

        // The time is stamped before the async fetch starts, so calls within the next 30 seconds
        // take the defaults branch even while this fetch is still running.
        lastRefreshCalled = System.currentTimeMillis();
        final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();

        // This 1-hour minimum fetch interval belongs to the library and is separate from the
        // 3-hour app window. The library serves cached values instead of fetching when its own
        // last fetch is newer than this.
        long cacheExpiration = 3600; // 1 hour in seconds.

        FirebaseRemoteConfigSettings remoteConfigSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(cacheExpiration)
                .build();
        remoteConfig.setConfigSettingsAsync(remoteConfigSettings);

        // Set default Remote Config values from the bundled xml file.
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);

        // The application context is captured so that the completion callback, which is not tied
        // to the activity, can store the time without holding the Activity.
        final Context appContext = activity.getApplicationContext();

        remoteConfig.fetchAndActivate()
                .addOnCompleteListener(new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(@NonNull Task<Boolean> task) {
                        Log.i(TAG, "fetch onComplete");
                        // onComplete runs whether the fetch succeeded or failed, so the stored
                        // time advances in both cases; the failure listener below only logs.
                        long timeSaved =  System.currentTimeMillis();
                        SettingsHelper.setFireRemoteConfigTime(appContext, timeSaved);

                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Log.i(TAG, "fetch onFailure");

                    }
                });
    }


    /**
     * Only registers the bundled XML defaults. The listener is scoped to the activity, so the
     * Tasks API drops it when the activity stops.
     */
    private static void setDefaultValues(Activity activity) {
        Log.i(TAG, "setDefaultValues()");

        // Set default Remote Config values from the bundled xml file.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(R.xml.remote_config_defaults)
                .addOnCompleteListener(activity, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        Log.i(TAG, "setDefaultValues onComplete");

                    }
                });

    }
}
