/*
 * Amazon ad listener that only logs ad events, except on a load failure. The first failure calls
 * back into the given AmazonSwithInterface and logs a Flurry event, but only if the constructor
 * was given a positive doSwitch. Later failures are only logged.
 */
package com.obletix.help;

import android.util.Log;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdListener;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.AdTargetingOptions;

public  class AmazonAdHelper implements AdListener  {
  
   private static final String Amazon_LOG_TAG = "Amazon Ads";
   
   /**
    * Armed by the constructor when doSwitch is positive and cleared on the first failure, so the
    * switch fires at most once per instance.
    */
   boolean doCallBack = false;
   AmazonSwithInterface asiActivity;
   
   public interface AmazonSwithInterface {
	    public void doAmazonSwithc();
	}
  
  public AmazonAdHelper(AmazonSwithInterface asi, int doSwitch) {
	  Log.w("AmazonAdHelper", "doCallBack: " + doCallBack);
	  asiActivity = asi;	  
	  
	  // Zero or negative leaves the callback off; e.g. doSwitch 1 arms one switch.
	  if (doSwitch > 0) {
		  doCallBack = true;
	  }	    
  }
  
  public void loadAmazonAd(AdLayout amazonAdView) {
      // Optional ad targeting information, currently not passed to the ad view.
      AdTargetingOptions advertisingOptions = new AdTargetingOptions();
  }
 
  public void onAdCollapsed(Ad arg0) {
      Log.d(Amazon_LOG_TAG, "Ad collpased.");
  }
 
  public void onAdDismissed(Ad arg0) {
      Log.d(Amazon_LOG_TAG, "Ad dismissed.");
  }
 
  public void onAdExpanded(Ad arg0) {
      Log.d(Amazon_LOG_TAG, "Ad expanded.");
  }
 
  public void onAdFailedToLoad(Ad ad, AdError error) {
      Log.w(Amazon_LOG_TAG, "Ad failed to load. Code: " + error.getCode()
              + ", Message: " + error.getMessage());
      if (doCallBack) {
    	  Log.w(Amazon_LOG_TAG, "asiActivity.doAmazonSwithc()");
    	  // Cleared before calling out, so a second failure does not switch again, even one raised
    	  // during the callback.
    	  doCallBack = false;
    	  asiActivity.doAmazonSwithc();
    	  
    	  FlurryHelper.logEvent("doAmazonSwithc");
      }
  }
 
  public void onAdLoaded(Ad ad, AdProperties adProperties) {
      Log.d(Amazon_LOG_TAG, adProperties.getAdType().toString() + " Ad loaded successfully.");
  }
}
