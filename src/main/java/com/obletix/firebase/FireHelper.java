/*
 * Allows Firebase only when AppVersion reports the Play version and Google Play services are
 * available; the Crashlytics, Analytics and Remote Config helpers gate their calls on this check.
 */
package com.obletix.firebase;

import android.content.Context;

import com.obletix.imagecombinersource.AppVersion;

public class FireHelper {

    private static final String TAG = "FireHelper";

    public static boolean canRunFirebase(Context context) {

        boolean isPlayVersion = AppVersion.isGplayVersion(context);
        boolean isGooglePlayServicesAvailable = AppVersion.isGooglePlayServicesAvailable(context);

        return isPlayVersion && isGooglePlayServicesAvailable;
    }
}
