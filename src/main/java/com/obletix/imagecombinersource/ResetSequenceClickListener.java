/*
 * Preference click handler that sets both the next save number and the next share number to 1 in
 * the settings, then confirms with a short toast.
 */
package com.obletix.imagecombinersource;

import android.app.Activity;
import android.preference.Preference;
import android.widget.Toast;

import com.obletix.help.SettingsHelper;
import com.obletix.imagecombinerfree.R;

/**
 * Starts the numbering of saved and shared images at 1 again.
 */
public final class ResetSequenceClickListener implements Preference.OnPreferenceClickListener {
    public final SettingsFilenameActivity.SettingsFilenameFragment fragment;

    public ResetSequenceClickListener(SettingsFilenameActivity.SettingsFilenameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        Activity activity = fragment.getActivity();
        // There is no confirmation step, so one tap resets both counters at once.
        SettingsHelper.setNextSequentialSaveNumber(activity, 1);
        SettingsHelper.setNextSequentialShareNumber(activity, 1);
        Toast.makeText(activity, R.string.sequenceReset, Toast.LENGTH_SHORT).show();
        return false;
    }
}
