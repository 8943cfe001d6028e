package com.obletix.imagecombinersource;

import android.content.Context;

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
}
