package unnamed;

import android.widget.Toast;

import com.obletix.iap.IapHelper;
import com.obletix.imagecombinerfree.R;
import com.obletix.ui.ZomboBannerActivity;

/**
 * Base of the app's tool screens: the banner for users who see ads, the purchase recheck's
 * billing helper and lock, and the wait dialog of an image import.
 */
public class BaseActivity extends ZomboBannerActivity {

    private BillingHelper billingHelper;

    /** Starts the banner unless ads were removed. */
    public void initAds() {
        if (IapHelper.getShowAds(this)) {
            initZomboBannerAd();
        }
    }

    /**
     * Brings the banner in line with the stored purchase state: removed once the ads are off,
     * started while they are on. (The main screen passes true and the collage false after the same
     * unlock, so the flag does not choose.)
     */
    public void updateAds(boolean flag) {
        if (IapHelper.getShowAds(this)) {
            initAds();
        } else {
            removeBannerAd();
        }
    }

    /** Takes the purchase check's lock; the check's callback frees it. */
    public boolean canCheckPurchases() {
        return getBillingLock();
    }

    public synchronized BillingHelper getBillingHelper() {
        if (billingHelper == null) {
            billingHelper = new BillingHelper(this);
        }
        return billingHelper;
    }

    public void showProgress() {
        showWaitProgressDialog();
    }

    /** Ends an import: the wait dialog goes, and a failure is told. */
    public void finishImport(final boolean ok) {
        hideWaitProgressDialog();
        if (!ok) {
            runOnUiSafeThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(BaseActivity.this, R.string.somethingWrong, Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        if (billingHelper != null) {
            billingHelper.release();
        }
        super.onDestroy();
    }
}
