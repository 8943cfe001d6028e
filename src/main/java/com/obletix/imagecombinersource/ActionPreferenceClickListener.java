/*
 * Forwards a click on a settings preference to PrivacyPolicyLauncher, with the fragment's activity as the
 * context, and returns false so the click is not reported as consumed.
 */
package com.obletix.imagecombinersource;

import android.app.Activity;
import android.preference.Preference;

import unnamed.PrivacyPolicyLauncher;

public final class ActionPreferenceClickListener implements Preference.OnPreferenceClickListener {
    public final SettingsActivity.SettingsFragment fragment;

    public ActionPreferenceClickListener(SettingsActivity.SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        Activity context = fragment.getActivity();
        PrivacyPolicyLauncher.launch(context);
        return false;
    }
}
