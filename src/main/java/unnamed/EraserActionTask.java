package unnamed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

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
        Uri originalUri = Uri.fromFile(new File(activity.getIntent().getStringExtra("IMAGE_PATH")));
        final Intent intent = new Intent();
        intent.setClassName(activity, "com.obletix.blend.ui.BlendImageActivity");
        intent.putExtra("EXTRA_URI", Uri.fromFile(file));
        intent.putExtra("ORIGINAL_URI", originalUri);
        intent.putExtra("EXTRA_URI_02", (Uri) null);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.runOnUiSafeThread(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(intent);
            }
        });
    }
}
