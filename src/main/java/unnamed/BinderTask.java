/*
 * File work stays on the worker thread, and each outcome is posted back with runOnUiThread, where
 * the progress dialog is dismissed and the screen is finished.
 */
package unnamed;

import android.net.Uri;

import com.obletix.collage.data.CollageHelper;
import com.obletix.collage.ui.ShareToCollage;
import com.obletix.help.FileHelper;
import com.obletix.help.TextHelper;
import com.obletix.imagecombinersource.WorkPaths;

import java.io.File;

/**
 * Code 9 (worker thread): copies the image shared to the collage into the app's files, then opens
 * the collage screen with it and closes the share screen; a copy that fails takes ShareRunnable 4.
 */
public class BinderTask implements Runnable {
    public final ShareToCollage activity;
    public final Uri uri;
    public final int code;
    public final boolean flag;

    public BinderTask(ShareToCollage activity, Uri uri, int code, boolean flag) {
        this.activity = activity;
        this.uri = uri;
        this.code = code;
        this.flag = flag;
    }

    @Override
    public void run() {
        if (code != 9) {
            return;
        }
        // The folder comes from WorkPaths, and the name gets a millisecond time stamp after the
        // collage prefix.
        final File copy = new File(WorkPaths.getStreamImageCopies(activity), "collage" + TextHelper.makeTimeStampMilis());
        try {
            copy.getParentFile().mkdirs();
            FileHelper.copyUriToFile(uri, copy, activity);
        } catch (Exception e) {
            e.printStackTrace();
            // On failure, ShareRunnable code 4 takes over on the UI thread, and the return keeps
            // the collage from opening.
            activity.runOnUiThread(new ShareRunnable(activity, 4));
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The null check covers a dialog that is already gone, and clearing the field
                // stops a second dismiss.
                if (activity.progressDialog != null) {
                    activity.progressDialog.dismiss();
                    activity.progressDialog = null;
                }
                CollageHelper.openCollageActivity(activity, Uri.fromFile(copy), false);
                // The share screen is finished only after the collage has been started with the
                // copy's file uri.
                activity.finish();
            }
        });
    }
}
