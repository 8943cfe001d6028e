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

    /** Pro active removes the banner; otherwise the banner comes back. */
    public void updateAds(boolean proActive) {
        if (proActive) {
            removeBannerAd();
        } else {
            initAds();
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
