/*
 * Preference click handler that opens a dialog titled like the clicked preference, with the
 * credits text and an OK button that only closes it.
 */
package com.obletix.imagecombinersource;

import android.preference.Preference;

import androidx.appcompat.app.AlertDialog;

import com.obletix.imagecombinerfree.R;

/**
 * Shows the credits.
 */
public final class CreditsClickListener implements Preference.OnPreferenceClickListener {
    public final SettingsActivity.SettingsFragment fragment;

    public CreditsClickListener(SettingsActivity.SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        new AlertDialog.Builder(fragment.getActivity())
                .setTitle(preference.getTitle())
                .setMessage(R.string.creditsText)
                .setPositiveButton(R.string.Ok, null)
                .show();
        // Returning false leaves the click to the preference's usual handling as well.
        return false;
    }
}
