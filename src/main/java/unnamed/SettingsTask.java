/*
 * Runs one settings-screen UI step chosen by code. Codes 1 and 2 share the activity's
 * progressDialog field, 1 creating and showing the wait dialog and 2 dismissing it; any other code
 * does nothing.
 */
package unnamed;

import android.app.ProgressDialog;

import com.obletix.imagecombinerfree.R;
import com.obletix.imagecombinersource.SettingsActivity;

/**
 * UI work of the settings screen, by code: 0 refreshes the purchase entry after a positive check,
 * 1 shows the "please wait" dialog, 2 dismisses it.
 */
public class SettingsTask implements Runnable {
    public final SettingsActivity activity;
    public final int code;

    public SettingsTask(SettingsActivity activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public void run() {
        switch (code) {
            case 0:
                activity.settingsFragment.setupManageSubsPreference();
                break;
            case 1:
                // A dialog already held is kept, so a second code-1 run does not stack another one
                // on top.
                if (activity.progressDialog == null) {
                    ProgressDialog dialog = new ProgressDialog(activity);
                    dialog.setMessage(activity.getString(R.string.pleaseWait));
                    // Not cancelable, so back does not close the wait; a code-2 run dismisses it.
                    dialog.setCancelable(false);
                    dialog.show();
                    activity.progressDialog = dialog;
                }
                break;
            case 2:
                if (activity.progressDialog != null) {
                    activity.progressDialog.dismiss();
                    // Cleared so the next code-1 run creates a fresh dialog.
                    activity.progressDialog = null;
                }
                break;
        }
    }
}
