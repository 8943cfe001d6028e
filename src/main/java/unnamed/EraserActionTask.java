package unnamed;

import android.graphics.Bitmap;
import android.net.Uri;

import com.obletix.blend.data.BlendHelper;
import com.obletix.imagecombinersource.WorkPaths;
import com.obletix.sticker.ui.StickerEraserActivity04;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The eraser's work off the UI thread. 1 "add sticker": writes the erased image as a PNG into the
 * blend work folder and opens the blend screen with it (EXTRA_URI) and the original (ORIGINAL_URI).
 * 0 on close: frees the panel's bitmaps.
 */
public class EraserActionTask implements Runnable {
    public final StickerEraserActivity04 activity;
    public final int code;

    public EraserActionTask(StickerEraserActivity04 activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public void run() {
        if (code == 0) {
            activity.eraserPanel.recycle();
        } else if (code == 1) {
            addSticker();
        }
    }

    private void addSticker() {
        Bitmap result = activity.eraserPanel.getCurrentBitmap();
        File file = new File(WorkPaths.getBlendStoredImagesDir(activity), "sticker_" + System.currentTimeMillis() + ".png");
        boolean saved = false;
        if (result != null) {
            try (FileOutputStream out = new FileOutputStream(file)) {
                saved = result.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (Exception e) {
                saved = false;
            }
        }
        activity.hideProgress();
        if (!saved) {
            activity.showErrorDialog(false);
            return;
        }
        final Uri originalUri = Uri.fromFile(new File(activity.getIntent().getStringExtra("IMAGE_PATH")));
        activity.runOnUiSafeThread(new Runnable() {
            @Override
            public void run() {
                BlendHelper.openBlendImageActivity(activity, Uri.fromFile(file), originalUri, null);
            }
        });
    }
}
