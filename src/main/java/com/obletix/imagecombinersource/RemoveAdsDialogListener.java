/*
 * Applies the stored remove-ads choice when the dialog button is pressed. A typeRemoveAds of 1
 * applies true; any other value, including the default 0 when nothing is stored, applies false.
 * Which button was pressed is not checked.
 */
package com.obletix.imagecombinersource;

import android.app.Activity;
import android.content.DialogInterface;
import android.preference.PreferenceManager;

import unnamed.RemoveAdsSettings;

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
            RemoveAdsSettings.apply(activity, true);
        } else {
            RemoveAdsSettings.apply(activity, false);
        }
    }
}
