/*
 * Works out whether the pro subscription still holds, toggles ad display on the result, and builds
 * the Play Store subscription-management link. reCheckSubValidity03 first registers a one-shot
 * listener on the ZomboBilling instance through reCheckSubValidityInternal03 and then calls
 * restoreSub, so that the listener is in place when the billing result arrives. The result codes
 * used are 2 and 0; any other code only reaches the caller's listener. openSubsScreen reads the
 * stored remove-ads type to decide whether the link names the pro subscription.
 */
package com.obletix.iap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.obletix.help.SettingsHelper;
import com.obletix.imagecombinersource.AppVersion;

import java.util.ArrayList;
import java.util.List;

public class SubsHelper {

    private static final String Sku_ic_pro_sub = "ic_pro_sub";

    public static final String Id_base_plan_month = "ic-pro-sub-mon";
    public static final String Id_base_plan_year = "ic-pro-sub-year";

    private static final String[] Sku_compatible_tags = new String[] {"v001"};

    /**
     * Matches when any tag in Sku_compatible_tags appears in the offer's tags; for example, tags
     * ["v001"] give true, while an empty or null tag list gives false.
     */
    public static boolean isOfferCompatible(ProductDetails.SubscriptionOfferDetails  subscriptionOfferDetails) {
        List<String> offertags = subscriptionOfferDetails.getOfferTags();
        if (offertags != null) {
            for (String tag : Sku_compatible_tags) {
                if (offertags.contains(tag)) {
                    return true;
                }
            }
        }
        return false;
    }

    public interface SubLoadedListener {
        public void pricesLoaded(boolean productDetailsListLoaded);
    }

    public interface PurchaseRestoreListener {
        public void purchaseRestored(int purchaseState);
    }

    public interface RestoreSubListener {
        public void checkComplete(int success, Purchase activeSub, String proLocalizedPrice);
    }

    public interface SubsOfferListener {
        public void offersLoaded(ProductDetails productDetails, List<ProductDetails.SubscriptionOfferDetails> list);
    }

    public static String getProSubSku() {
        return Sku_ic_pro_sub;
    }

    /**
     * Builds a new single-element list on each call, so a caller that changes it does not affect
     * later callers.
     */
    public static List<String> getProSubAsList() {
        List<String> list = new ArrayList<>();
        list.add(Sku_ic_pro_sub	);
        return list;
    }

    public static void reCheckSubValidity03(Activity activity, ZomboBilling billing, BillingHelper.ValidityCheckListener validityCheckListenerListener) {
        //only check if we have GooglePlay Service available!
        if (AppVersion.isGooglePlayServicesAvailable(activity)) {
            long iapAppRemoveAdsTime = SettingsHelper.getIapRemoveAdsTime(activity);
            long now = System.currentTimeMillis();
            long timeSinceLastCheck = now - iapAppRemoveAdsTime;

            if(timeSinceLastCheck > 2419200000L) {  //28 days * 24 hours * 60 minutes * 60 seconds * 1000 ms
                    IapHelper.setShowAds(activity, true, null, 1);
                    IapAnalytics.sendRecheckSubFailEvent(activity);
                    // The listener must be registered before restoreSub runs, or the restore
                    // result would have no listener to receive it.
                    reCheckSubValidityInternal03(activity, billing, validityCheckListenerListener);
                        billing.restoreSub(getProSubSku());

            } else if (timeSinceLastCheck > 172800000L) {  //2 days * 24 hours * 60 minutes * 60 seconds * 1000 ms
                    reCheckSubValidityInternal03(activity, billing, validityCheckListenerListener);
                billing.restoreSub(getProSubSku());
            } else {
                //no check needed
                validityCheckListenerListener.checkComplete(2);

            }

        } else {
            IapHelper.setShowAds(activity, true, null, 1);
            // Without Play services no check is possible, so ads are switched back on and 0 is
            // reported at once.
            validityCheckListenerListener.checkComplete(0);
            IapAnalytics.sendRecheckSubFailEvent(activity);

        }
    }

    public static void reCheckSubValidityInternal03(final Activity activity, final ZomboBilling billing,
                                                     final BillingHelper.ValidityCheckListener validityCheckListener) {
        billing.setRestoreSubCheckListener(new RestoreSubListener() {
            @Override
            public void checkComplete(int success, Purchase activeSubscription, String sku) {
                // Clears itself first so that a later restoreSub call cannot fire this listener a
                // second time.
                billing.setRestoreSubCheckListener(null);

                if (success == 2) {
                    String removeAds = SettingsHelper.getSkuRemoveAds(activity);
                    // If no remove-ads SKU is stored, a successful check leaves the ad setting as
                    // it is.
                    if (removeAds != null) {
                        IapHelper.setShowAds(activity, false, removeAds, 1);
                    }
                } else if (success == 0) {
                    //no valid subscription: show ads again
                    IapAnalytics.sendRecheckSubFailEvent(activity);
                    IapHelper.setShowAds(activity, true, null, 1);
                    // Setting the time to 0 makes the next reCheckSubValidity03 call take the
                    // 28-day branch.
                    SettingsHelper.setIapRemoveAdsTime(activity, 0L);
                }

                validityCheckListener.checkComplete(success);
            }
        });
    }

    public static void openSubsScreen(Context context) {
        // A stored type of 1 opens the page for the pro subscription; any other type opens the
        // general list.
        if (SettingsHelper.getTypeRemoveAds(context) == 1) {
            openSubsScreen(context, true);
        } else {
            openSubsScreen(context, false);
        }
    }


    public static void openSubsScreen(Context context, boolean proYear) {
        String uriString = "https://play.google.com/store/account/subscriptions";
        if (proYear) {
            // For example, the result is ".../subscriptions?sku=ic_pro_sub&package=" followed by
            // the app's package name; when proYear is false the plain list URL is used.
            uriString = uriString + "?sku=" + getProSubSku() ;
            uriString = uriString + "&package=" + context.getApplicationContext().getPackageName();
        }

        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse(uriString));
        context.startActivity(intent);
    }

}
