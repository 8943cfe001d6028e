package unnamed;

import android.graphics.Bitmap;
import android.net.Uri;

import com.obletix.collage.ui.CollageActivity;
import com.obletix.colorpick.ColorPickHelper;
import com.obletix.ui.DrawDoneListener;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Hides the collage screen's progress after the view's first draw, and opens the colour picker on
 * the collage as it is now (request 2001) for the line and border dialogs.
 */
public class DrawDoneCallback implements DrawDoneListener, ColorPickHelper.ColorPickerCaller {
    public final CollageActivity activity;

    public DrawDoneCallback(CollageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void drawDone(int timeSpent) {
        CollageActivity.hideProgressDialog(activity);
    }

    @Override
    public void runColorPicker(ColorPickHelper.ColorPickerCallBack listener) {
        File file = new File(activity.getCacheDir(), "collageColorPick.png");
        Bitmap bitmap = activity.collageView.getBitmapForExport();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        } finally {
            bitmap.recycle();
        }
        activity.colorPicker = listener;
        ColorPickHelper.goToColorPick(activity, Uri.fromFile(file), 2001);
    }

    @Override
    public void resetColors() {
    }
}
