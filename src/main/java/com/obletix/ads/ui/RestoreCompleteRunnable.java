/*
 * Finishes a subscription restore on the UI thread. Result code 2 counts as a restored purchase:
 * ads are turned off for the product, a toast is shown, the promo activity closes and an event is
 * logged. Any other code continues the normal remove-ads subscription flow with the chosen option.
 */
package com.obletix.ads.ui;

import android.app.Activity;
import android.widget.Toast;

import com.obletix.ads.InHouseAds;
import com.obletix.firebase.FireAnalytics;
import com.obletix.iap.IapHelper;
import com.obletix.imagecombiner.R;

class RestoreCompleteRunnable implements Runnable {
    final SubRestoreListener listener;
    final int resultCode;
    final String productId;

    RestoreCompleteRunnable(SubRestoreListener theListener, int theResultCode, String theProductId) {
        this.listener = theListener;
        this.resultCode = theResultCode;
        this.productId = theProductId;
    }

    public void run() {
        // The wait dialog and the billing lock are released on both paths.
        this.listener.activity.hideWaitProgressDialog();
        this.listener.activity.releaseBillingLock();
        if (this.resultCode == 2) {
            Activity activity = this.listener.activity.activity;
            Toast.makeText(activity, R.string.purchaseRestored, Toast.LENGTH_LONG).show();
            IapHelper.setShowAds(this.listener.activity.activity, false, this.productId, 1);
            InHouseAds.checkShowAds = true;
            this.listener.activity.finish();
            FireAnalytics.logCustomEvent(this.listener.activity.firebaseAnalytics, "SubAutoRestore");
            return;
        }
        this.listener.activity.continueRemoveAdsSub(this.listener.option);
    }
}
