package com.obletix.imagecombinersource;

import android.app.Activity;
import android.content.DialogInterface;
import android.preference.Preference;

import androidx.appcompat.app.AlertDialog;

import com.obletix.help.LangHelper;
import com.obletix.help.SettingsHelper;
import com.obletix.imagecombinerfree.R;

/**
 * Lets the user pick the app language from listLangString; the matching code from listLangInt is
 * stored, shown as the summary and applied by recreating the screen.
 */
public final class LanguageClickListener implements Preference.OnPreferenceClickListener, DialogInterface.OnClickListener {
    public final SettingsActivity.SettingsFragment fragment;
    public Preference preference;

    public LanguageClickListener(SettingsActivity.SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        this.preference = preference;
        Activity activity = fragment.getActivity();
        String[] names = activity.getResources().getStringArray(R.array.listLangString);
        int checked = LangHelper.getLanguageIndex(activity, SettingsHelper.getCustomLanguage(activity));
        new AlertDialog.Builder(activity)
                .setTitle(preference.getTitle())
                .setSingleChoiceItems(names, checked, this)
                .show();
        return false;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Activity activity = fragment.getActivity();
        String code = activity.getResources().getStringArray(R.array.listLangInt)[which];
        SettingsHelper.setCustomLanguage(activity, code);
        preference.setSummary(LangHelper.getLanguageName(activity, Integer.parseInt(code)));
        // Code 0 follows the system, which checkCustomLocale leaves as it is, so go back first.
        LangHelper.resetLocale(activity);
        LangHelper.checkCustomLocale(activity);
        activity.recreate();
    }
}
