package unnamed;

import android.content.Intent;
import android.net.Uri;

import com.obletix.help.AppHelper;
import com.obletix.imagecombinersource.MainActivity;
import com.obletix.sticker.ui.StickerEraserActivity04;

/**
 * Code 15: the main screen's remove-background import. The cropped image opens the eraser, and
 * the return from it counts as a return to the main screen; no image ends the import as failed.
 */
public class CropResultListener implements ImageResultListener {

    public final int code;
    public final MainActivity activity;

    public CropResultListener(int code, MainActivity activity) {
        this.code = code;
        this.activity = activity;
    }

    @Override
    public void onImageReady(Uri uri, boolean isCircle) {
        if (uri == null) {
            activity.finishImport(false);
            return;
        }
        Intent intent = new Intent(activity, StickerEraserActivity04.class);
        intent.putExtra("IMAGE_PATH", uri.getPath());
        intent.putExtra("IS_CIRCLE", isCircle);
        intent.putExtra("IS_SHARE_SAVE", false);
        AppHelper.isBackToMain = true;
        activity.startActivity(intent);
        activity.finishImport(true);
    }
}
