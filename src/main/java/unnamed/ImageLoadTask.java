package unnamed;

import android.graphics.Bitmap;
import android.net.Uri;

import com.obletix.collage.ui.CollageActivity;
import com.obletix.graphics.ImageHelper;

/**
 * Code 0: decodes the image (at most 1024 a side) on a worker thread and puts it into the
 * selected or first empty cell; an image that can't be read takes CollageRunnable code 11.
 */
public class ImageLoadTask implements Runnable {
    public final CollageActivity activity;
    public final Uri uri;
    public final boolean startedWithQuickSave;
    public final int code;

    public ImageLoadTask(CollageActivity activity, Uri uri, boolean startedWithQuickSave, int code) {
        this.activity = activity;
        this.uri = uri;
        this.startedWithQuickSave = startedWithQuickSave;
        this.code = code;
    }

    @Override
    public void run() {
        if (code != 0) {
            return;
        }
        final Bitmap bitmap = ImageHelper.getSmallerBitmap(activity, uri, 1024);
        if (bitmap == null) {
            activity.runOnUiThread(new CollageRunnable(activity, 11));
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.collageView.putBitmap(bitmap);
                CollageActivity.hideProgressDialog(activity);
            }
        });
    }
}
