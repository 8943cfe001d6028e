/*
 * Runs one of the collage share screen's coded jobs, chosen by the code fixed at construction;
 * codes outside 0 to 4 do nothing. Only code 2 moves its work onto the UI thread itself, and codes
 * 3 and 4 both end by closing the screen.
 */
package unnamed;

import android.widget.Toast;

import com.obletix.collage.ui.ShareToCollage;
import com.obletix.firebase.FireRemoteConfig;
import com.obletix.imagecombiner.R;
import com.obletix.imagecombinersource.AppVersion;

/**
 * The collage share screen's coded jobs: 0 and 1 first-start work in the background (the version
 * check, the remote config), 2 the storage permission granted, 3 denied, 4 no image to open.
 */
public class ShareRunnable implements Runnable {
    public final ShareToCollage activity;
    public final int code;

    public ShareRunnable(ShareToCollage activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public void run() {
        switch (code) {
            case 0:
                AppVersion.isFreeVersion(activity);
                break;
            case 1:
                FireRemoteConfig.checkReadTimeAndAvailability(activity);
                break;
            case 2:
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Permission granted: the shared intent is handled on the UI thread, since
                        // this runnable may run on another thread.
                        activity.handleSharedIntent();
                    }
                });
                break;
            case 3:
                activity.finish();
                break;
            case 4:
                // Clearing the field after dismissing means later null checks on progressDialog
                // skip it rather than dismissing the same dialog again.
                if (activity.progressDialog != null) {
                    activity.progressDialog.dismiss();
                    activity.progressDialog = null;
                }
                Toast.makeText(activity, R.string.somethingWrong, Toast.LENGTH_LONG).show();
                activity.finish();
                break;
        }
    }
}
