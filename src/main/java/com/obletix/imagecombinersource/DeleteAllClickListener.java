/*
 * Confirms with a yes/no dialog, then deletes through DeleteHelper and relaunches from the splash.
 * One object serves as the click handler, the dialog button listener, the delete listener and the
 * task posted back to the UI.
 */
package com.obletix.imagecombinersource;

import android.content.DialogInterface;
import android.preference.Preference;

import androidx.appcompat.app.AlertDialog;

import com.obletix.imagecombinerfree.R;
import com.obletix.storage.DeleteHelper;

import unnamed.SettingsTask;
import unnamed.SplashLauncher;

/**
 * After a confirmation, deletes all of the app's data and starts the app again from the splash.
 */
public final class DeleteAllClickListener implements Preference.OnPreferenceClickListener, DialogInterface.OnClickListener, DeleteHelper.DeleteHelperListener, Runnable {
    public final SettingsActivity.SettingsFragment fragment;
    public SettingsActivity activity;

    public DeleteAllClickListener(SettingsActivity.SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        activity = (SettingsActivity) fragment.getActivity();
        new AlertDialog.Builder(activity)
                .setTitle(preference.getTitle())
                .setMessage(R.string.deleteAllConfirm)
                .setPositiveButton(R.string.yes, this)
                .setNegativeButton(R.string.no, null)
                .show();
        return false;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // SettingsTask 1 is handed to runOnUiIfAlive before deleteAllData starts; deleteAllData
        // gets the application context and this object as its listener.
        activity.runOnUiIfAlive(new SettingsTask(activity, 1));
        DeleteHelper.deleteAllData(activity.getApplicationContext(), this);
    }

    /**
     * Runs on the delete thread.
     */
    @Override
    public final void onDeleteComplete() {
        // This callback arrives on the delete thread, so the restart is handed back through
        // runOnUiIfAlive rather than done here.
        activity.runOnUiIfAlive(this);
    }

    @Override
    public final void run() {
        // Task 2 runs directly, since run is already on the UI, and it comes before the splash
        // launch.
        new SettingsTask(activity, 2).run();
        SplashLauncher.launch(activity);
    }
}
