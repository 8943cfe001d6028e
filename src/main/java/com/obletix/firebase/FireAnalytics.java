/*
 * Helpers for logging Firebase Analytics events. getInstanceZombo returns an instance only when
 * FireHelper allows Firebase and EuDetector reports analytics consent, and null otherwise. Each
 * log method accepts that possibly-null instance and does nothing when it is null, so callers can
 * pass the result straight through without checking it. Exceptions thrown while logging are caught
 * and printed. The constants are shared event and parameter names that callers pass in.
 */
package com.obletix.firebase;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.obletix.dataprotection.EuDetector;

import java.text.NumberFormat;
import java.util.Locale;

public class FireAnalytics {

	private static final String TAG = "FirebaseAnalytics";

	/**
	 * Event category and parameter names that callers pass to the log methods below.
	 */
	public static final String String_AlertType = "AlertType";
	public static final String String_AlertNewVersion = "AlertNewVersion";
	public static final String String_AlertNotificationPerm = "AlertNotificationPerm";

	public static final String String_quality = "quality";

	public final static String String_button = "button";
	public final static String String_dismiss = "dismiss";
	public final static String String_update = "update";
	public final static String String_yes = "yes";
	public final static String String_no = "no";
	public final static String String_auto = "auto";
	public final static String String_item = "item";
	public final static String String_type = "type";


    /**
     * Suppresses lint's missing-permission warning on the FirebaseAnalytics.getInstance call.
     */
    @SuppressLint("MissingPermission")
    public static FirebaseAnalytics getInstanceZombo(Context context) {

        boolean canRunFirebase = FireHelper.canRunFirebase(context);
        boolean hasAnalyticsConsent = EuDetector.hasAnalyticsConsent(context);

        // Both checks must pass. For example, a Play build with services available but no consent
        // gets null, which turns every log call into a no-op.
        if (canRunFirebase && hasAnalyticsConsent) {
            return FirebaseAnalytics.getInstance(context);
        } else {
            return null;
        }
    }

	public static void logCustomEvent(FirebaseAnalytics firebaseAnalytics, String key) {

        if (firebaseAnalytics != null) {
            try {
                firebaseAnalytics.logEvent(key, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
	}

	public static void logCustomEventWithStringParam(FirebaseAnalytics firebaseAnalytics, String analyticsCategory, String analyticsLabel, String value) {

        if (firebaseAnalytics != null) {
            try {
                // A null value logs the event with no parameters instead of with an empty bundle.
                if (value != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString(analyticsLabel, value);
                    firebaseAnalytics.logEvent(analyticsCategory, bundle);
                } else {
                    firebaseAnalytics.logEvent(analyticsCategory, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
	}

	public static void logCustomEventWithIntParam(FirebaseAnalytics firebaseAnalytics, String analyticsCategory, String analyticsLabel, Integer value) {

        if (firebaseAnalytics != null) {
            try {
                if (value != null) {
                    // Locale.ENGLISH with grouping turned off gives plain digits, so 12345 is
                    // logged as "12345" rather than "12,345" or a locale-specific form.
                    NumberFormat nf = NumberFormat.getInstance(Locale.ENGLISH);
                    nf.setGroupingUsed(false);
                    String valueStr = nf.format(value);

                    Bundle bundle = new Bundle();
                    bundle.putString(analyticsLabel, valueStr);
                    firebaseAnalytics.logEvent(analyticsCategory, bundle);
                } else {
                    firebaseAnalytics.logEvent(analyticsCategory, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
	}

    public static void logCustomEventWithParams(FirebaseAnalytics firebaseAnalytics, String analyticsCategory, Bundle bundle) {

        if (firebaseAnalytics != null) {
            try {
                if (bundle != null) {
                    firebaseAnalytics.logEvent(analyticsCategory, bundle);
                } else {
                    firebaseAnalytics.logEvent(analyticsCategory, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
