package com.obletix.imagecombinersource;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import androidx.core.content.pm.PackageInfoCompat;

import com.obletix.help.SettingsHelper;
import com.obletix.iap.IapHelper;

import java.util.UUID;

/**
 * Facts about this build and device: the free edition, the Google Play build, Play services,
 * the version code and a stable device id.
 */
public class AppVersion {

    private static final String freePackageName = "com.obletix.imagecombinerfree";
    private static final String playServicesPackage = "com.google.android.gms";

    /**
     * This source builds the Google Play edition (rate and promo links go to the Play store);
     * there is no Amazon edition here.
     */
    private static final boolean isGplayBuild = true;

    /**
     * Cached free-and-not-pro state; null until computed, cleared whenever purchases change.
     */
    private static Boolean isFreeVersion = null;

    /**
     * The free edition of the app, whatever has been purchased in it.
     */
    public static boolean isOriginalFreeVersion(Context context) {
        return freePackageName.equals(context.getPackageName());
    }

    /**
     * The free edition without pro: ads and locked features apply.
     */
    public static boolean isFreeVersion(Context context) {
        Boolean result = isFreeVersion;
        if (result == null) {
            result = isOriginalFreeVersion(context) && IapHelper.getShowAds(context);
            isFreeVersion = result;
        }
        return result;
    }

    public static void resetIsFreeVersion(Context context) {
        isFreeVersion = null;
    }

    public static void clearFreeVersions(Context context) {
        isFreeVersion = null;
    }

    public static boolean isGplayVersion(Context context) {
        return isGplayBuild;
    }

    /**
     * Google Play services are installed on the device.
     */
    public static boolean isGooglePlayServicesAvailable(Context context) {
        try {
            return context.getPackageManager().getApplicationInfo(playServicesPackage, 0).enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static long getVersionCode(Context context) {
        try {
            return PackageInfoCompat.getLongVersionCode(
                    context.getPackageManager().getPackageInfo(context.getPackageName(), 0));
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * ANDROID_ID, or else a random id made once and kept in the settings.
     */
    @SuppressLint("HardwareIds")
    public static String getDevideId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id == null || id.isEmpty()) {
            id = SettingsHelper.getAppInstanceId(context);
            if (id == null) {
                id = UUID.randomUUID().toString();
                SettingsHelper.setAppInstanceId(context, id);
            }
        }
        return id;
    }

    public static boolean isDeviceXiaomi() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
