/*
 * Receives the result of the premium check that ConsentPreferenceClickListener starts, and updates
 * the settings screen. It does nothing once the host activity is destroyed. Otherwise it posts
 * task code 2, and also code 0 when the result is true.
 */
package com.obletix.imagecombinersource;

import android.app.Activity;
import android.app.Fragment;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import unnamed.ConsentChecker;
import unnamed.LicenseResultListener;
import unnamed.SettingsTask;
import unnamed.SplashLauncher;

public final class RestoreResultCallback implements LicenseResultListener {
    public final ConsentPreferenceClickListener owner;

    public RestoreResultCallback(ConsentPreferenceClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onResult(boolean result) {
        Fragment fragment = owner.fragment;
        if (fragment.getActivity().isDestroyed()) {
            return;
        }
        SettingsActivity activity = (SettingsActivity) fragment.getActivity();
        activity.runOnUiIfAlive(new SettingsTask(activity, 2));

        if (result) {
            activity.runOnUiThread(new SettingsTask(activity, 0));
        }

        Activity context = fragment.getActivity();
        // Without the consent the splash asks for, the app is sent back to its start screen.
        if (!ConsentChecker.isConsentGiven(context)) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            // Clearing splashInitComplete makes ShareToImageCombiner.onStart go through the splash
            // flow again; commit writes the change synchronously before the launch.
            editor.putBoolean("splashInitComplete", false);
            editor.commit();

            SplashLauncher.launch(context);
        }
    }
}
