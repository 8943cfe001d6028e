package unnamed;

import android.app.Activity;

import com.android.billingclient.api.Purchase;
import com.obletix.help.SettingsHelper;
import com.obletix.iap.IapAnalytics;
import com.obletix.iap.IapHelper;
import com.obletix.iap.SubsHelper;

/**
 * The subscription answer of the purchase recheck (code 19): an active subscription keeps the ads
 * off, none turns them on and clears the check time; then the callback is told.
 */
public class SubscriptionPurchaseListener implements SubsHelper.RestoreSubListener {

    public final int code;
    public final BillingHelper billing;
    public final Activity activity;
    public final AdsCheckCallback callback;

    public SubscriptionPurchaseListener(int code, BillingHelper billing, Activity activity, AdsCheckCallback callback) {
        this.code = code;
        this.billing = billing;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void checkComplete(int state, Purchase activeSub, String sku) {
        billing.setRestoreSubCheckListener(null);
        if (state == 2) {
            String removeAds = SettingsHelper.getSkuRemoveAds(activity);
            if (removeAds != null) {
                IapHelper.setShowAds(activity, false, removeAds, 1);
            }
        } else if (state == 0) {
            IapAnalytics.sendRecheckSubFailEvent(activity);
            IapHelper.setShowAds(activity, true, null, 1);
            SettingsHelper.setIapRemoveAdsTime(activity, 0L);
        }
        callback.onResult(state);
    }
}
