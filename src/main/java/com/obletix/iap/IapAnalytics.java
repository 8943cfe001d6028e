/*
 * Sends Firebase custom events about purchase and pro state. Recheck-failure events are throttled
 * so each kind is logged at most once per five minutes within a process. logIapProEvent reports
 * pro or not-pro only for the original free version, using IapHelper.getShowAds: ads shown maps to
 * IapIsNotPro.
 */
package com.obletix.iap;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.obletix.firebase.FireAnalytics;
import com.obletix.imagecombinersource.AppVersion;

public class IapAnalytics {
    static final String LOG_TAG = "IapAnalytics";
    /**
     * Five minutes in milliseconds, which is 300000.
     */
    private static final long minutes5 = 1000 * 60 * 5;
    public static final String IapPurchaseStart = "IapPurchaseStart";
    public static final String IapPurchaseOk = "IapPurchaseOk";
    public static final String IapPurchaseFail = "IapPurchaseFail";
    public static final String IapRecheckFail = "IapRecheckFail";
    public static final String SubPurchaseStart = "SubPurchaseStart";
    public static final String SubPurchaseOk = "SubPurchaseOk";
    public static final String SubPurchaseFail = "SubPurchaseFail";
    public static final String SubRecheckFail = "SubRecheckFail";
    public static final String IapManualRestore = "IapManualRestore";
    public static final String IapAutoRestore = "IapAutoRestore";
    public static final String SubManualRestore = "SubManualRestore";
    public static final String SubAutoRestore = "SubAutoRestore";

    public static final String IapIsNotPro = "IapIsNotPro";
    public static final String IapIsPro = "IapIsPro";

    /**
     * Held only in memory, starting at 0, so the first failure after the process starts is always
     * sent.
     */
    private static long lastTimeRecheckIapSent = 0;
    private static long lastTimeRecheckSubSent = 0;

    /**
     * Logs nothing when no Firebase instance is available or when the app is not the original free
     * version.
     */
    public static void logIapProEvent(Context context) {
        FirebaseAnalytics fireInstance = FireAnalytics.getInstanceZombo(context);
        if (fireInstance != null) {
            if (AppVersion.isOriginalFreeVersion(context)) {
                if (IapHelper.getShowAds(context)) {
                    FireAnalytics.logCustomEvent(fireInstance, IapIsNotPro);
                } else {
                    FireAnalytics.logCustomEvent(fireInstance, IapIsPro);
                }
            }
        }
    }

    public static void sendRecheckIapFailEvent(Context context) {
        long newTime = System.currentTimeMillis();
        // With failures at t, t+2 min and t+6 min, only those at t and t+6 min are logged; the
        // timestamp moves forward only when an event is sent.
        if (newTime - lastTimeRecheckIapSent > minutes5) {
            FirebaseAnalytics fireInstance = FireAnalytics.getInstanceZombo(context);
            FireAnalytics.logCustomEvent(fireInstance, IapAnalytics.IapRecheckFail);
            lastTimeRecheckIapSent = newTime;
        }
    }

    public static void sendRecheckSubFailEvent(Context context) {
        long newTime = System.currentTimeMillis();
        if (newTime - lastTimeRecheckSubSent > minutes5) {
            FirebaseAnalytics fireInstance = FireAnalytics.getInstanceZombo(context);
            FireAnalytics.logCustomEvent(fireInstance, IapAnalytics.SubRecheckFail);
            lastTimeRecheckSubSent = newTime;
        }
    }

}
