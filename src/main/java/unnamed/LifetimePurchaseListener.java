/*
 * Handles the answer of a lifetime-purchase recheck. State 2 turns ads off under the stored
 * remove-ads SKU. State 0 sends the failure event, turns ads on and clears the removal time. Any
 * other state changes nothing, and the callback always gets the raw state.
 */
package unnamed;

import android.app.Activity;

import com.obletix.help.SettingsHelper;
import com.obletix.iap.IapAnalytics;
import com.obletix.iap.IapHelper;

/**
 * The lifetime-purchase answer of the purchase recheck: the same steps as
 * SubscriptionPurchaseListener, for type 0.
 */
public class LifetimePurchaseListener implements com.obletix.iap.BillingHelper.PurchaseCheckListener {

    public final BillingHelper billing;
    public final Activity activity;
    public final AdsCheckCallback callback;

    public LifetimePurchaseListener(BillingHelper billing, Activity activity, AdsCheckCallback callback) {
        this.billing = billing;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void checkComplete(int state, String productId) {
        // Unhooks itself before acting, so a later purchase check no longer reaches this listener.
        billing.setPurchaseCheckListener(null);
        if (state == 2) {
            String sku = SettingsHelper.getSkuRemoveAds(activity);
            // With no stored SKU, state 2 leaves the ad setting as it was.
            if (sku != null) {
                IapHelper.setShowAds(activity, false, sku, 0);
            }
        } else if (state == 0) {
            IapAnalytics.sendRecheckIapFailEvent(activity);
            IapHelper.setShowAds(activity, true, null, 0);
            SettingsHelper.setIapRemoveAdsTime(activity, 0L);
        }
        callback.onResult(state);
    }
}
