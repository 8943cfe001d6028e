// Stand-in for Google Mobile Ads (com.google.android.gms.ads), which is not served: see AdView.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * Loader of native ads: a request loads at once and the native listener hears of an ad with empty
 * texts, no icon and no store, which shows nothing of its own.
 */
public final class AdLoader {
    private final Handler main = new Handler(Looper.getMainLooper());
    private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeListener;

    private AdLoader() {
    }

    /**
     * Unlike the SDK, which requests an ad over the network and can fail, this always delivers, on
     * the main thread, an ad with empty texts and no icon or store.
     */
    public void loadAd(AdRequest request) {
        main.post(() -> {
            if (nativeListener != null) {
                nativeListener.onUnifiedNativeAdLoaded(new UnifiedNativeAd() {
                    private final VideoController videoController = new VideoController();

                    @Override
                    public VideoController getVideoController() {
                        return videoController;
                    }

                    @Override
                    public String getHeadline() {
                        return "";
                    }

                    @Override
                    public String getBody() {
                        return "";
                    }

                    @Override
                    public String getCallToAction() {
                        return "";
                    }

                    @Override
                    public String getStore() {
                        return null;
                    }

                    @Override
                    public NativeAd.Image getIcon() {
                        return null;
                    }

                    @Override
                    public void destroy() {
                    }
                });
            }
        });
    }

    public static final class Builder {
        private final AdLoader loader = new AdLoader();

        public Builder(Context context, String adUnitId) {
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            loader.nativeListener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        /**
         * The listener is ignored, unlike the SDK, which reports load failures and other ad events
         * to it.
         */
        public Builder withAdListener(AdListener listener) {
            return this;
        }

        public AdLoader build() {
            return loader;
        }
    }
}
