/*
 * Reports a restored subscription on the settings screen held in the PremiumChecker's host field.
 * It posts task code 2, clears billingReady, shows a toast, sets the static restored flag,
 * refreshes the manage-subscriptions preference and logs an analytics event.
 */
package com.obletix.imagecombinersource;

import com.obletix.ads.InHouseAds;
import com.obletix.firebase.FireAnalytics;
import com.obletix.imagecombinerfree.R;

import unnamed.PremiumChecker;
import unnamed.SettingsTask;
import unnamed.Toaster;

public final class SubscriptionRestoreTask implements Runnable {
    public final PremiumChecker owner;

    public SubscriptionRestoreTask(PremiumChecker owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        PremiumChecker checker = owner;
        // The cast requires the checker's host to be a SettingsActivity.
        SettingsActivity settings = (SettingsActivity) checker.host;
        settings.runOnUiIfAlive(new SettingsTask(settings, 2));

        SettingsActivity activity = (SettingsActivity) checker.host;
        // billingReady is cleared while holding the activity's monitor, which matches other code
        // that synchronizes on the activity.
        synchronized (activity) {
            activity.billingReady = false;
        }
        String message = ((SettingsActivity) checker.host).getString(R.string.subscriptionRestored);
        Toaster.show(((SettingsActivity) checker.host).settingsActivity, message);
        InHouseAds.checkShowAds = true;
        SettingsActivity.SettingsFragment fragment = ((SettingsActivity) checker.host).settingsFragment;
        fragment.setupManageSubsPreference();
        FireAnalytics.logCustomEvent(((SettingsActivity) checker.host).analytics, "SubManualRestore");
    }
}
