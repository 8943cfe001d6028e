/*
 * Reports the result of a purchase restore on the SettingsActivity reached through
 * RestoreCallback.owner, which is a PremiumChecker, and its host. Task code 2 is always posted and
 * billingReady is cleared under the activity's lock before the outcome is shown.
 */
package com.obletix.imagecombinersource;

import com.obletix.ads.InHouseAds;
import com.obletix.firebase.FireAnalytics;
import com.obletix.imagecombinerfree.R;

import unnamed.AlertDialogBuilder;
import unnamed.AlertParams;
import unnamed.PremiumChecker;
import unnamed.RestoreCallback;
import unnamed.SettingsTask;
import unnamed.Toaster;

public final class PurchaseRestoreTask implements Runnable {
    public final RestoreCallback owner;
    /**
     * Only 2 counts as a restored purchase; any other value shows the no-purchase toast.
     */
    public final int restoreType;

    public PurchaseRestoreTask(RestoreCallback owner, int restoreType) {
        this.owner = owner;
        this.restoreType = restoreType;
    }

    @Override
    public final void run() {
        RestoreCallback callback = owner;
        SettingsActivity settings = (SettingsActivity) ((PremiumChecker) callback.owner).host;
        settings.runOnUiIfAlive(new SettingsTask(settings, 2));

        SettingsActivity activity = (SettingsActivity) ((PremiumChecker) callback.owner).host;
        synchronized (activity) {
            activity.billingReady = false;
        }

        // On success, it shows a toast, sets the static restored flag, refreshes the
        // manage-subscriptions preference, shows a dialog with only an OK button and the
        // lifetime-licence text, and logs an analytics event.
        if (restoreType == 2) {
            String message = ((SettingsActivity) ((PremiumChecker) callback.owner).host).getString(R.string.purchaseRestored);
            Toaster.show(((SettingsActivity) ((PremiumChecker) callback.owner).host).settingsActivity, message);
            InHouseAds.checkShowAds = true;
            SettingsActivity.SettingsFragment fragment = ((SettingsActivity) ((PremiumChecker) callback.owner).host).settingsFragment;
            fragment.setupManageSubsPreference();

            SettingsActivity.SettingsFragment settingsFragment = ((SettingsActivity) ((PremiumChecker) callback.owner).host).settingsFragment;
            AlertDialogBuilder builder = new AlertDialogBuilder(settingsFragment.hostActivity);
            AlertParams params = builder.params;
            // getText keeps any styling in the string resource, which getString would drop.
            params.message = params.context.getText(R.string.youHaveLifeLicence);
            builder.setPositiveButton(R.string.Ok, null);
            builder.create().show();
            FireAnalytics.logCustomEvent(((SettingsActivity) ((PremiumChecker) callback.owner).host).analytics, "IapManualRestore");
        } else {
            String message = ((SettingsActivity) ((PremiumChecker) callback.owner).host).getString(R.string.noPruchaseRestore);
            Toaster.show(((SettingsActivity) ((PremiumChecker) callback.owner).host).settingsActivity, message);
        }
    }
}
