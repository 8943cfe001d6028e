package com.obletix.imagecombinersource;

import android.app.Activity;
import android.content.Context;

import com.obletix.ads.AdDataV3;

/**
 * The edition facts that the older ad code asks for.
 */
public class AdDataV2 {

    public interface ZomboBannerAdListener {
        void bannerAdFailed();
    }

    public static boolean isFreeVersion(Context context) {
        return AppVersion.isFreeVersion(context);
    }

    /**
     * The Amazon edition is not built from this source.
     */
    public static Boolean isAmazonversion(Context context) {
        return !AppVersion.isGplayVersion(context);
    }

    /**
     * The banner provider for a backfill level: -2 when no banner is shown (no ads for this user),
     * then 0 AdMob (and 6 Amazon for its edition), and -1 once the list is exhausted.
     */
    public static int getAdData(Context context, int backfillLevel) {
        if (!isFreeVersion(context)) {
            return -2;
        }
        int[] bannerBackfill = isAmazonversion(context) ? new int[] {6, 0} : new int[] {0};
        if (backfillLevel >= 0 && backfillLevel < bannerBackfill.length) {
            return bannerBackfill[backfillLevel];
        }
        return -1;
    }

    public static void admobInit(Activity activity) {
        AdDataV3.admobInit(activity);
    }

    /**
     * The Amazon ads need no start.
     */
    public static void amazonInit() {
    }

    /**
     * The provider order above is fixed, so there is no timed switch to check.
     */
    public static void checkAdProviderTime(Activity activity) {
    }
}
