/*
 * Amazon banner listener that logs each ad event and forwards only load failures to a banner
 * listener from AdDataV2. Once removeListener has run, failures are only logged.
 */
package com.obletix.help;

import android.util.Log;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdListener;
import com.amazon.device.ads.AdProperties;
import com.obletix.imagecombinersource.AdDataV2;

public class AmazonAdListener implements AdListener {

	private AdDataV2.ZomboBannerAdListener bannerListener;

	public AmazonAdListener(AdDataV2.ZomboBannerAdListener listener) {
		this.bannerListener = listener;
	}

	/**
	 * After this call, load failures no longer reach the banner listener.
	 */
	public void removeListener() {
		bannerListener = null;
	}

	@Override
	public void onAdLoaded(Ad amazonAdView, AdProperties arg1) {
		Log.i("AmazonAdListener", "onAdLoaded");
	}

	@Override
	public void onAdFailedToLoad(Ad amazonAdView, AdError arg2) {
		Log.i("AmazonAdListener", "onAdFailedToLoad");

		// Null once removeListener has run, or if null was passed to the constructor.
		if (bannerListener != null) {
			bannerListener.bannerAdFailed();
		}
	}

	@Override
	public void onAdExpanded(Ad amazonAdView) {
		Log.i("AmazonAdListener", "onAdExpanded");
	}

	@Override
	public void onAdCollapsed(Ad amazonAdView) {
		Log.i("AmazonAdListener", "onAdCollapsed");
	}

	@Override
	public void onAdDismissed(Ad amazonAdView) {
		Log.i("AmazonAdListener", "onAdDismissed");
	}
}
