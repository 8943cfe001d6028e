package com.obletix.imagecombinersource;

import android.preference.Preference;
import android.widget.Toast;

/**
 * Test entry (not in settings_main): consumes the purchases the store reports, so buying can be
 * tried again.
 */
public final class ClearPurchasesClickListener implements Preference.OnPreferenceClickListener {
    public final SettingsActivity.SettingsFragment fragment;

    public ClearPurchasesClickListener(SettingsActivity.SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        SettingsActivity activity = (SettingsActivity) fragment.getActivity();
        activity.getBillingHelper().testClearPurchases();
        Toast.makeText(activity, "Purchases cleared", Toast.LENGTH_LONG).show();
        return false;
    }
}
