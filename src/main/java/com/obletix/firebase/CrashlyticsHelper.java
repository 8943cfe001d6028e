/*
 * Static helpers around Crashlytics: a forced crash, non-fatal exception reporting gated by
 * FireHelper.canRunFirebase, and a user id that is set only for the Play version.
 */
package com.obletix.firebase;

import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.obletix.imagecombinersource.AppVersion;

public class CrashlyticsHelper {

    private static final boolean isTestBuild = false;

    // Deliberately crashes the app
    public static void crashApp() {
        // throw null raises a NullPointerException, which nothing here catches.
        throw null;
    }

    public static void reportNonFatalException(Context context, Exception e) {
        // Any exception from the gate check or from recording is printed and swallowed, so
        // reporting never throws to the caller.
        try {
            if (FireHelper.canRunFirebase(context)) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void setUserId(Context context) {
        // Only the Play-version check guards this call; the services availability check used by
        // reportNonFatalException is not applied here.
        if (AppVersion.isGplayVersion(context)) {
            FirebaseCrashlytics.getInstance().setUserId("");
        }
    }
}
