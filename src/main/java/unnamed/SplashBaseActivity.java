package unnamed;

import android.content.pm.PackageManager;

import com.obletix.imagecombinersource.SplashActivity;
import com.obletix.ui.ZomboBannerActivity;

/**
 * Base of the splash: the billing helper that the automatic restore queries, its lock, the wait
 * dialog, and the storage permission result, which goes on with the start.
 */
public class SplashBaseActivity extends ZomboBannerActivity {

    private BillingHelper iapHelper;

    public synchronized BillingHelper getIapHelper() {
        if (iapHelper == null) {
            iapHelper = new BillingHelper(this);
        }
        return iapHelper;
    }

    /** Takes the billing lock if no other billing operation holds it. */
    public boolean hasIapService() {
        return getBillingLock();
    }

    public void showProgressDialog() {
        showWaitProgressDialog();
    }

    /**
     * Request 1 is the splash's storage permission: granted, the start runs its permission step
     * again; refused, it goes on without storage.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            SplashActivity splash = (SplashActivity) this;
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                splash.continueStartup();
            } else {
                splash.showConsentIfNeeded();
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (iapHelper != null) {
            iapHelper.release();
        }
        super.onDestroy();
    }
}
