package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.obletix.graphics.ImageHelper;
import com.obletix.sticker.ui.StickerEraserActivity04;

/**
 * Code 2, on a worker thread: decodes the eraser's image (at most 1024 px a side), masked to a
 * circle when it was cropped round, and hands it to the panel on the UI thread. An image that cannot
 * be read shows the error dialog, which closes the screen.
 */
public class LoadImageTask implements Runnable {
    public final StickerEraserActivity04 activity;
    public final String path;
    public final boolean isCircle;
    public final int code;

    public LoadImageTask(StickerEraserActivity04 activity, String path, boolean isCircle, int code) {
        this.activity = activity;
        this.path = path;
        this.isCircle = isCircle;
        this.code = code;
    }

    @Override
    public void run() {
        Bitmap bitmap = ImageHelper.getSmallerBitmap(path, 0, 1024);
        if (bitmap == null) {
            activity.showErrorDialog(true);
            return;
        }
        if (isCircle) {
            Bitmap round = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(round);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            canvas.drawOval(0, 0, bitmap.getWidth(), bitmap.getHeight(), paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, 0, 0, paint);
            bitmap = round;
        }
        final Bitmap loaded = bitmap;
        activity.runOnUiSafeThread(new Runnable() {
            @Override
            public void run() {
                activity.eraserPanel.setImageBitmap(loaded);
            }
        });
    }
}
