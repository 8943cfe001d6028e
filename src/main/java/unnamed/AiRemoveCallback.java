package unnamed;

import android.graphics.Bitmap;
import android.widget.Toast;

import com.obletix.graphics.AutoBackgroundRemover;
import com.obletix.imagecombinerfree.R;
import com.obletix.sticker.ui.StickerEraserActivity04;

/**
 * Code 0: the AI remove's result, which arrives on a worker thread, becomes one eraser step on the
 * UI thread; a failure is told. Either way the wait dialog goes.
 */
public class AiRemoveCallback implements AutoBackgroundRemover.AutoBackgroundRemoverListener {
    public final int code;
    public final StickerEraserActivity04 activity;

    public AiRemoveCallback(int code, StickerEraserActivity04 activity) {
        this.code = code;
        this.activity = activity;
    }

    @Override
    public void onSuccess(final Bitmap bm) {
        activity.runOnUiSafeThread(new Runnable() {
            @Override
            public void run() {
                activity.eraserPanel.addBitmapStep(bm);
                activity.hideProgress();
            }
        });
    }

    @Override
    public void onFailed(Exception e) {
        activity.runOnUiSafeThread(new Runnable() {
            @Override
            public void run() {
                activity.hideProgress();
                Toast.makeText(activity, R.string.eraserAiFailed, Toast.LENGTH_LONG).show();
            }
        });
    }
}
