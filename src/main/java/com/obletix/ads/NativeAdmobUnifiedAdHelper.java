/*
 * Loads one AdMob unified native ad and, once it arrives, inflates and fills an exit view inside a
 * LinearLayout the caller provides. loadAd builds an AdLoader whose callbacks set the shared
 * nativeAd field and adLoaded flag, and notify a ZomboNativeAdListener of load, failure or click.
 * addExitAd reads that flag and adds nothing until a load has succeeded. clean detaches the
 * listener and destroys the held ad.
 */
package com.obletix.ads;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.obletix.combiner.CombineEditorActivity;
import com.obletix.dataprotection.EuDetector;
import com.obletix.imagecombiner.R;

public class NativeAdmobUnifiedAdHelper {

    private static final String LOG_TAG = "NativeAdmobUnifiedL";

    /**
     * Holds the most recently delivered ad; written only by the loaded callback, read by addExitAd
     * and released in clean.
     */
    UnifiedNativeAd nativeAd;

    private CombineEditorActivity mainActivity;
    private AdDataV3.ZomboNativeAdListener zomboNativeAdListener;
    /**
     * True from a successful load until the next loadAd, a failed load or an ad open; it is the
     * only guard addExitAd checks.
     */
    private boolean adLoaded =false;


    public NativeAdmobUnifiedAdHelper(CombineEditorActivity mainActivity, AdDataV3.ZomboNativeAdListener zomboNativeAdListener) {
        this.mainActivity = mainActivity;
        this.zomboNativeAdListener = zomboNativeAdListener;

    }

    //Admob
    public void loadAd() {

        // Reset first so the helper reports "not loaded" until this request's callback fires.
        adLoaded =false;


        // The SDK is initialised through AdDataV3 before the loader is built, and the ad unit ID
        // comes from the same class.
        AdDataV3.admobInit(mainActivity);

        String admobMoreAppsRealID = AdDataV3.getAdmobMoreAppsRealID(mainActivity);



        AdLoader.Builder builder = new AdLoader.Builder(mainActivity, admobMoreAppsRealID);

        // The ad and flag are stored before the listener is notified, so a listener that calls
        // addExitAd from nativeAdLoaded finds the ad ready.
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                Log.i(LOG_TAG, "onUnifiedNativeAdLoaded");
                adLoaded =true;

                nativeAd = unifiedNativeAd;

                if (zomboNativeAdListener!=null) {
                    zomboNativeAdListener.nativeAdLoaded();
                }
            }
        });

        // Video creatives start muted; these options apply to every ad this loader returns.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        builder.withNativeAdOptions(adOptions);


        // Failure and open events arrive here rather than in the loaded callback above. Opening
        // the ad counts as a click and clears adLoaded, so addExitAd stops adding it.
        AdListener adListener = new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                Log.i(LOG_TAG, "onAdClosed");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                Log.i(LOG_TAG, "onAdFailedToLoad error: " + errorCode );

                adLoaded =false;
                if (zomboNativeAdListener != null) {
                    zomboNativeAdListener.nativeAdFailed();

                }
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

                adLoaded =false;
                if (zomboNativeAdListener != null) {
                    zomboNativeAdListener.nativeAdClicked();
                }
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.i(LOG_TAG, "onAdLoaded");
            }
        };

        builder.withAdListener(adListener);

        AdLoader adLoader = builder.build();


        AdRequest.Builder adBuilder = new AdRequest.Builder();
        // Without consent, the bundle goes into AdMobAdapter's network extras. The extras stay on
        // adBuilder, so the request built at the end carries them.
        if (EuDetector.hasConsent(mainActivity)==false) {
            // no consent: request non-personalized ads
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adBuilder.addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        }
        else {
            adBuilder.build();
        }

        // Registers device IDs that receive test ads instead of live ones.
        adBuilder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");

        adBuilder.addTestDevice("591CF8AD467A4554C5B0BE117A067132");
        adBuilder.addTestDevice("591CF8AD467A4554C5B0BE117A067132");

        adLoader.loadAd(adBuilder.build());

    }





    /**
     * Binds the ad's assets to the inflated exit layout. Headline, body, call to action, icon,
     * store and media views are registered on the UnifiedNativeAdView, and setNativeAd attaches
     * the ad last, after every asset view is in place. The plain image view is hidden and the
     * MediaView is always shown, so all media renders through the MediaView.
     */
    private void populateAdViewExit(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        Log.i(LOG_TAG, "populateAppInstallAdViewExit");

        VideoController vc = nativeAd.getVideoController();

        // Create a new VideoLifecycleCallbacks object and pass it to the VideoController. The
        // VideoController will call methods on this object when events occur in the video
        // lifecycle.
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                Log.i(LOG_TAG, "onVideoEnd");
                super.onVideoEnd();
            }
        });

        // These IDs must exist in ad_native_admob_unified_exit, and the casts require these widget
        // types.
        ImageView iconView = (ImageView) adView.findViewById(R.id.native_ad_icon);
        TextView tvAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
        TextView tvAdBody = (TextView) adView.findViewById(R.id.native_ad_body);
        TextView tvAdSocialContext = (TextView) adView.findViewById(R.id.native_ad_social_context);
        Button tvAdCallToAction = (Button) adView.findViewById(R.id.native_ad_cta_button);
        ImageView adImage = (ImageView) adView.findViewById(R.id.native_ad_image);
        MediaView adMedia = (MediaView) adView.findViewById(R.id.native_ad_media);

        adView.setHeadlineView(tvAdTitle);
        adView.setBodyView(tvAdBody);
        adView.setCallToActionView(tvAdCallToAction);
        adView.setIconView(iconView);
        // The social-context text view doubles as the store view.
        adView.setStoreView(tvAdSocialContext);



        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        // An icon is optional; without one, the icon view keeps whatever the layout gives it.
        if (nativeAd.getIcon() != null) {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
        }




        vc.hasVideoContent();
        Log.i(LOG_TAG, "hasVideoContent: " + vc.hasVideoContent());

        adImage.setVisibility(View.GONE);
        adMedia.setVisibility(View.VISIBLE);
        adView.setMediaView(adMedia);


        // INVISIBLE rather than GONE keeps the store view's space, so the layout does not shift.
        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }


        // Assign native ad object to the native view.
        adView.setNativeAd(nativeAd);
    }









    /**
     * Does nothing unless a load has succeeded. Inflates with attachToRoot false, then inserts at
     * index 0, putting the ad above existing children; each call adds another view.
     */
    public void addExitAd(LinearLayout viewLayout) {
        Log.i(LOG_TAG, "addExitAd");

        if (adLoaded) {
            Log.i(LOG_TAG, "storedAd!=null");


            LayoutInflater layoutInflater = LayoutInflater.from(mainActivity);
            UnifiedNativeAdView adExitView = (UnifiedNativeAdView) layoutInflater.inflate(R.layout.ad_native_admob_unified_exit, viewLayout, false);

            populateAdViewExit(nativeAd, adExitView);
            viewLayout.addView(adExitView, 0);
        }
    }

    public void addMoreAppsAd(LinearLayout morePlaceholder) {
        Log.i(LOG_TAG, "addMoreAppsAd");

        if (adLoaded) {
            Log.i(LOG_TAG, "storedAd!=null");


            LayoutInflater layoutInflater = LayoutInflater.from(mainActivity);
        }


    }





    public boolean isAdLoaded() {
        return adLoaded;
    }

    /**
     * The listener is dropped first so no later callback reaches it, then the ad is destroyed and
     * its reference cleared.
     */
    public void clean() {
        zomboNativeAdListener = null;

        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
    }

}
