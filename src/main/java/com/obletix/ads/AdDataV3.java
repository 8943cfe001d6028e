package com.obletix.ads;

import android.app.Activity;
import android.content.Context;

/**
 * Which ad networks serve which place, and the listeners the ad helpers report to.
 */
public class AdDataV3 {

    /**
     * Full-screen providers, tried in this order when the one before fails to load; 99 is Appodeal.
     */
    private static final int[] fsAdBackfill = {99};

    public interface ZomboBannerAdListener {
        void bannerAdShown();
        void bannerAdFailed();
    }

    public interface ZomboNativeAdListener {
        void nativeAdLoaded();
        void nativeAdFailed();
        void nativeAdClicked();
    }

    /**
     * The full-screen provider for a backfill level, or -1 once the list is exhausted.
     */
    public static int getFSAdData(Activity activity, int backfillLevel) {
        if (backfillLevel >= 0 && backfillLevel < fsAdBackfill.length) {
            return fsAdBackfill[backfillLevel];
        }
        return -1;
    }

    /**
     * AdMob needs no start of its own here: its views load on request.
     */
    public static void admobInit(Context context) {
    }

    public static String getAdmobMoreAppsRealID(Context context) {
        return "ca-app-pub-more-apps";
    }
}
