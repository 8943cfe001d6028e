/*
 * Preference click handler that opens the prefix dialog. As its PrefixListener, it is then called
 * back after a change and refreshes the preference summary from the stored setting.
 */
package com.obletix.imagecombinersource;

import android.app.Activity;
import android.preference.Preference;

import com.obletix.help.CustomPrefixHelper;
import com.obletix.help.SettingsHelper;
import com.obletix.help.TextHelper;
import com.obletix.imagecombinerfree.R;

/**
 * Edits the prefix of saved image names; the summary shows the stored prefix, or the default one.
 */
public final class CustomPrefixClickListener implements Preference.OnPreferenceClickListener, CustomPrefixHelper.PrefixListener {
    public final SettingsFilenameActivity.SettingsFilenameFragment fragment;
    public Preference preference;

    public CustomPrefixClickListener(SettingsFilenameActivity.SettingsFilenameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // The clicked preference is kept for prefixChanged, which relies on a click having stored
        // it first.
        this.preference = preference;
        CustomPrefixHelper.makePrefixDialog(fragment.getActivity(), null, this);
        return false;
    }

    @Override
    public final void prefixChanged() {
        Activity activity = fragment.getActivity();
        String prefix = SettingsHelper.getCustomPrefix(activity);
        // An empty stored prefix shows the default name resource as the summary instead.
        if (!TextHelper.isEmptyString(prefix)) {
            preference.setSummary(prefix);
        } else {
            preference.setSummary(R.string.obleTix);
        }
    }
}
