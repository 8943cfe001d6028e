package com.obletix.ads;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.obletix.iap.IapHelper;
import com.obletix.ui.ZomboBannerActivity;

/**
 * The AdMob banner at the bottom of a ZomboBannerActivity, for users who see ads. It goes away when
 * it fails to load, and once the user has gone pro.
 */
public class BannerAdHelper implements AdDataV3.ZomboBannerAdListener {
    private final ZomboBannerActivity activity;
    private AdView adView;
    private AdMobAdListener adListener;

    public BannerAdHelper(ZomboBannerActivity activity) {
        this.activity = activity;
        if (IapHelper.getShowAds(activity)) {
            initBanner();
        }
    }

    private void initBanner() {
        AdDataV3.admobInit(activity);
        adView = new AdView(activity);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId("ca-app-pub-banner");
        adView.setVisibility(View.GONE);
        adListener = new AdMobAdListener(this);
        adView.setAdListener(adListener);

        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(adView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        adView.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void bannerAdShown() {
        if (adView != null) {
            adView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void bannerAdFailed() {
        cleanUpBannerAd();
    }

    public void checkRemoveAd() {
        if (!IapHelper.getShowAds(activity)) {
            cleanUpBannerAd();
        }
    }

    public void cleanUpBannerAd() {
        if (adView != null) {
            adListener.removeListener();
            ViewGroup parent = (ViewGroup) adView.getParent();
            if (parent != null) {
                parent.removeView(adView);
            }
            adView.destroy();
            adView = null;
        }
    }

    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
    }

    public void onResume() {
        if (adView != null) {
            adView.resume();
        }
    }
}
