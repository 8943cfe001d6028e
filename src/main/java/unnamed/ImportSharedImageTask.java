package unnamed;

import android.net.Uri;

import com.obletix.help.FileHelper;
import com.obletix.imagecombinersource.WorkPaths;
import com.obletix.sticker.ui.ShareToEraser;

import java.io.File;

/**
 * Code 10, on a worker thread: copies the image shared to the eraser into the app's stream copies,
 * then hands the local Uri (null if the copy failed) to DelegatingCallbackAdapter.onImageReady on the
 * UI thread, which opens the eraser.
 */
public class ImportSharedImageTask implements Runnable {
    public final ShareToEraser activity;
    public final Uri uri;
    public final int code;
    public final boolean processPro;

    public ImportSharedImageTask(ShareToEraser activity, Uri uri, int code, boolean processPro) {
        this.activity = activity;
        this.uri = uri;
        this.code = code;
        this.processPro = processPro;
    }

    @Override
    public void run() {
        File file = new File(WorkPaths.getStreamImageCopies(activity), "eraser_" + System.currentTimeMillis());
        Uri local = null;
        try {
            FileHelper.copyUriToFile(uri, file, activity);
            local = Uri.fromFile(file);
        } catch (Exception e) {
            local = null;
        }
        final Uri imported = local;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new DelegatingCallbackAdapter(code, activity).onImageReady(imported, false);
            }
        });
    }
}
