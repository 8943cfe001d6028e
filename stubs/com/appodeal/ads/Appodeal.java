// Stand-in for the Appodeal ads SDK, which is not served: see Appodeal.
package com.appodeal.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * A plain stand-in for the Appodeal SDK: an ad of a type that was initialised loads at once (the
 * SDK caches on its own), shows nothing, and reports through the callbacks as the SDK does: loaded;
 * then on show, shown and closed, and for a rewarded video its reward before it closes. After a show
 * the next ad of that type is cached again.
 */
public final class Appodeal {
    public static final int INTERSTITIAL = 3;
    public static final int REWARDED_VIDEO = 128;

    private static final Handler main = new Handler(Looper.getMainLooper());
    private static int initialized;
    private static int loaded;
    private static InterstitialCallbacks interstitialCallbacks;
    private static RewardedVideoCallbacks rewardedVideoCallbacks;

    private Appodeal() {
    }

    public static void initialize(Activity activity, String appKey, int adTypes) {
        initialized |= adTypes;
        cache(activity, adTypes);
    }

    public static void setInterstitialCallbacks(InterstitialCallbacks callbacks) {
        interstitialCallbacks = callbacks;
    }

    public static void setRewardedVideoCallbacks(RewardedVideoCallbacks callbacks) {
        rewardedVideoCallbacks = callbacks;
    }

    public static void cache(Activity activity, int adTypes) {
        int types = adTypes & initialized;
        loaded |= types;
        main.post(() -> {
            if ((types & INTERSTITIAL) != 0 && interstitialCallbacks != null) {
                interstitialCallbacks.onInterstitialLoaded(false);
            }
            if ((types & REWARDED_VIDEO) != 0 && rewardedVideoCallbacks != null) {
                rewardedVideoCallbacks.onRewardedVideoLoaded(false);
            }
        });
    }

    public static boolean isLoaded(int adType) {
        return (loaded & adType) == adType;
    }

    public static boolean show(Activity activity, int adType) {
        if (!isLoaded(adType)) {
            return false;
        }
        loaded &= ~adType;
        main.post(() -> {
            if (adType == INTERSTITIAL && interstitialCallbacks != null) {
                interstitialCallbacks.onInterstitialShown();
                interstitialCallbacks.onInterstitialClosed();
            } else if (adType == REWARDED_VIDEO && rewardedVideoCallbacks != null) {
                rewardedVideoCallbacks.onRewardedVideoFinished(1, "reward");
                rewardedVideoCallbacks.onRewardedVideoClosed(true);
            }
            cache(activity, adType);
        });
        return true;
    }
}
