/*
 * Opens Play's subscription page when the dialog button is pressed. A typeRemoveAds of 1 opens the
 * pro subscription's page; any other value, including the default 0 when nothing is stored, opens
 * the list of subscriptions. Which button was pressed is not checked.
 */
package com.obletix.imagecombinersource;

import android.app.Activity;
import android.content.DialogInterface;
import android.preference.PreferenceManager;

import com.obletix.iap.SubsHelper;

public final class RemoveAdsDialogListener implements DialogInterface.OnClickListener {
    public final SettingsActivity.SettingsFragment fragment;

    public RemoveAdsDialogListener(SettingsActivity.SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Activity activity = fragment.hostActivity;
        int typeRemoveAds = PreferenceManager.getDefaultSharedPreferences(activity).getInt("typeRemoveAds", 0);
        if (typeRemoveAds == 1) {
            SubsHelper.openSubsScreen(activity, true);
        } else {
            SubsHelper.openSubsScreen(activity, false);
        }
    }
}
