/*
 * Bridges AdMob banner callbacks to a ZomboBannerAdListener. A successful load reports
 * bannerAdShown, and a failed load reports bannerAdFailed. Every other event is only logged. After
 * removeListener, callbacks still log but notify nobody.
 */
package com.obletix.ads;

import android.util.Log;

import com.google.android.gms.ads.AdListener;

public class AdMobAdListener extends AdListener {

	private static final String LOG_TAG = "AdMobAdListener";


	/**
	 * Null after removeListener; both forwarding callbacks check it before use.
	 */
	private AdDataV3.ZomboBannerAdListener bannerListener;

	public AdMobAdListener(AdDataV3.ZomboBannerAdListener bannerListener) {
		this.bannerListener = bannerListener;
	}

	public void removeListener() {
		bannerListener = null;
	}


	@Override
	public void onAdClosed() {
		super.onAdClosed();
		Log.i(LOG_TAG, "onAdClosed");
	}

	@Override
	public void onAdFailedToLoad(int errorCode) {
		super.onAdFailedToLoad(errorCode);
		if (bannerListener!=null) {
			bannerListener.bannerAdFailed();
		}
		Log.i(LOG_TAG, "onAdFailedToLoad " + errorCode);
	}

	@Override
	public void onAdLeftApplication() {
		super.onAdLeftApplication();
		Log.i(LOG_TAG, "onAdLeftApplication");
	}

	@Override
	public void onAdOpened() {
		super.onAdOpened();
		Log.i(LOG_TAG, "onAdOpened");
	}

	@Override
	public void onAdLoaded() {
		Log.i(LOG_TAG, "onAdLoaded");

		// The receiver is told before super.onAdLoaded runs.
		if (bannerListener!=null) {
			bannerListener.bannerAdShown();
		}

		super.onAdLoaded();
	}
}
