/*
 * Preference click handler that starts SettingsFilenameActivity from the fragment's activity.
 */
package com.obletix.imagecombinersource;

import android.app.Activity;
import android.content.Intent;
import android.preference.Preference;

/**
 * Opens the file-name settings.
 */
public final class FilenameSettingsClickListener implements Preference.OnPreferenceClickListener {
    public final SettingsActivity.SettingsFragment fragment;

    public FilenameSettingsClickListener(SettingsActivity.SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        Activity activity = fragment.getActivity();
        activity.startActivity(new Intent(activity, SettingsFilenameActivity.class));
        // Returning false leaves the click to the preference's default handling as well.
        return false;
    }
}
