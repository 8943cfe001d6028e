/*
 * Handles a click on the consent preference in settings. On a Google Play build where the
 * consent-shown flag is set, it starts a premium check and posts task code 1 to the settings
 * activity. Otherwise it opens ConsentDataActivity, marked as coming from settings and not
 * restarting.
 */
package com.obletix.imagecombinersource;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.PreferenceManager;

import com.obletix.dataprotection.ConsentDataActivity;

import unnamed.PremiumChecker;
import unnamed.SettingsTask;
import unnamed.ProStatus;

public final class ConsentPreferenceClickListener implements Preference.OnPreferenceClickListener {
    public final SettingsActivity.SettingsFragment fragment;

    public ConsentPreferenceClickListener(SettingsActivity.SettingsFragment settingsActivityFragment) {
        this.fragment = settingsActivityFragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        SettingsActivity.SettingsFragment fragment = this.fragment;
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(fragment.getActivity());
        boolean isAppodealCMngShown = preferences.getBoolean("appodealCMngShown001", false);
        // The returned Boolean is unboxed in the test below, so it must not be null.
        Boolean isGooglePlay = ProStatus.isGooglePlayBuild(fragment.getActivity());
        if (isGooglePlay.booleanValue() && isAppodealCMngShown) {
            // The result goes to RestoreResultCallback, which reaches the settings activity
            // through this listener's fragment.
            new PremiumChecker(new RestoreResultCallback(this)).checkPremium(fragment.getActivity(), true);

            SettingsActivity activity = (SettingsActivity) fragment.getActivity();
            activity.runOnUiIfAlive(new SettingsTask(activity, 1));
        } else {
            Activity context = fragment.getActivity();
            Intent intent = new Intent(context, ConsentDataActivity.class);
            intent.putExtra("EXTRA_RESTART", false);
            intent.putExtra("EXTRA_FROM_SETTINGS", true);
            context.startActivity(intent);
        }
        // Returning false means the click is not reported as consumed.
        return false;
    }
}
