/*
 * Receives the subscription restore result, unregisters itself from the activity's billing object,
 * and posts a RestoreCompleteRunnable to the UI thread carrying the result code, the product id
 * and its option.
 */
package com.obletix.ads.ui;

import com.android.billingclient.api.Purchase;
import com.obletix.iap.SubsHelper;

class SubRestoreListener implements SubsHelper.RestoreSubListener {
    final int option;
    final IcSubPromoTestActivity activity;

    SubRestoreListener(IcSubPromoTestActivity theActivity, int theOption) {
        this.activity = theActivity;
        this.option = theOption;
    }

    public void checkComplete(int resultCode, Purchase purchase, String productId) {
        this.activity.getZomboBilling().setRestoreSubCheckListener(null);
        this.activity.runOnUiSafeThread(new RestoreCompleteRunnable(this, resultCode, productId));
    }
}
