package unnamed;

import com.obletix.ads.InHouseAds;
import com.obletix.iap.AutoProRestore;
import com.obletix.iap.BillingHelper;
import com.obletix.imagecombinersource.PurchaseRestoreTask;
import com.obletix.imagecombinersource.SettingsActivity;
import com.obletix.imagecombinersource.SplashActivity;

/**
 * Receives the result of a pro restore. Code 22: the splash's automatic restore; a restored
 * purchase is recorded for the main screen, and the start goes on to the consent step. Code 2: the
 * settings' restore of a lifetime purchase; the owner is a PremiumChecker whose host is the
 * settings screen, which PurchaseRestoreTask tells the outcome.
 */
public class RestoreCallback implements AutoProRestore.AutoProRestoreListener, BillingHelper.PurchaseCheckListener {

    public final int code;
    public Object owner;

    public RestoreCallback(int code, Object owner) {
        this.code = code;
        this.owner = owner;
    }

    @Override
    public void checkComplete(boolean proRestored) {
        if (code == 22) {
            final SplashActivity splash = (SplashActivity) owner;
            if (proRestored) {
                InHouseAds.checkShowAds = true;
            }
            splash.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    splash.showConsentIfNeeded();
                }
            });
        }
    }

    @Override
    public void checkComplete(int purchaseState, String sku) {
        if (code == 2) {
            SettingsActivity settings = (SettingsActivity) ((PremiumChecker) owner).host;
            settings.getBillingHelper().setPurchaseCheckListener(null);
            settings.runOnUiIfAlive(new PurchaseRestoreTask(this, purchaseState));
        }
    }
}
