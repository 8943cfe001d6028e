package unnamed;

import android.app.Activity;

import com.obletix.iap.SubsHelper;
import com.obletix.iap.ZomboBilling;

/**
 * The screens' billing object: ZomboBilling with the listener slots that the purchase recheck and
 * the automatic restore fill before they query.
 */
public class BillingHelper extends ZomboBilling {

    public SubsHelper.RestoreSubListener subscriptionListener;
    public com.obletix.iap.BillingHelper.PurchaseCheckListener lifetimeListener;
    /** Told the result of a purchase query; cleared once it has answered. */
    public ResultListener resultListener;
    /** The restore query that startActivityIapLauncher runs. */
    public Runnable queryRunnable;

    public BillingHelper(Activity activity) {
        super(activity);
    }

    public void release() {
        destroy();
    }

    public void querySubscriptions() {
        setRestoreSubCheckListener(subscriptionListener);
        restoreSub(SubsHelper.getProSubSku());
    }

    public void queryLifetimePurchases() {
        setPurchaseCheckListener(lifetimeListener);
        restoreIap();
    }

    public void startActivityIapLauncher() {
        if (queryRunnable != null) {
            queryRunnable.run();
        }
    }
}
