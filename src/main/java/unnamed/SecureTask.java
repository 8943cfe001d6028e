package unnamed;

import com.android.billingclient.api.Purchase;
import com.obletix.iap.BillingHelper.PurchaseCheckListener;
import com.obletix.iap.SubsHelper;
import com.obletix.imagecombinersource.SplashActivity;


/**
 * Three roles under one name. (salt, package, device id): the licence obfuscator that backs the
 * ServerPolicy. (16, flag): the state of one automatic pro restore, which reports once to
 * responseHandler. (restore, 15, onFailure): the restore query, run by the splash's billing
 * helper: the subscription first, then the lifetime purchase.
 */
public class SecureTask implements Runnable {

    /** Held while a restore query runs. */
    public static final Object lock = new Object();

    public final int code;
    public byte[] salt;
    public String packageName;
    public String deviceId;
    public Object owner;
    public RestoreCallback responseHandler;
    public boolean reported;
    public SecureTask restore;
    public Runnable onFailure;

    public SecureTask(byte[] salt, String packageName, String deviceId) {
        this.code = 0;
        this.salt = salt;
        this.packageName = packageName;
        this.deviceId = deviceId;
    }

    public SecureTask(int code, boolean reported) {
        this.code = code;
        this.reported = reported;
    }

    public SecureTask(SecureTask restore, int code, Runnable onFailure) {
        this.code = code;
        this.restore = restore;
        this.onFailure = onFailure;
        this.owner = restore.owner;
    }

    /** Reports the restore result once; the watchdog, the query and a failure may all call it. */
    public void onResult(boolean restored) {
        synchronized (this) {
            if (reported) {
                return;
            }
            reported = true;
        }
        if (responseHandler != null) {
            responseHandler.checkComplete(restored);
        }
    }

    @Override
    public void run() {
        if (code != 15) {
            return;
        }
        final BillingHelper billing = ((SplashActivity) owner).getIapHelper();
        billing.setRestoreSubCheckListener(new SubsHelper.RestoreSubListener() {
            @Override
            public void checkComplete(int state, Purchase sub, String sku) {
                billing.setRestoreSubCheckListener(null);
                if (state == 2) {
                    restore.onResult(true);
                    return;
                }
                billing.setPurchaseCheckListener(new PurchaseCheckListener() {
                    @Override
                    public void checkComplete(int purchaseState, String productId) {
                        billing.setPurchaseCheckListener(null);
                        if (purchaseState == 2) {
                            restore.onResult(true);
                        } else {
                            onFailure.run();
                        }
                    }
                });
                billing.restoreIap();
            }
        });
        billing.restoreSub(SubsHelper.getProSubSku());
    }
}
