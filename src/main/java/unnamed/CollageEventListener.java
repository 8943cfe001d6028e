package unnamed;

import android.content.Intent;

import com.obletix.collage.ui.CollageActivity;
import com.obletix.collage.ui.CollageView;
import com.obletix.dialogs.BottomSheetImport;
import com.obletix.help.IntentHelper;
import com.obletix.help.TextHelper;
import com.obletix.pixabay.ui.PixabaySearchActivity;

import java.io.File;

/**
 * Code 9: a tap on an empty cell (now the selected one) offers the image sources; the gallery
 * goes through the storage permission to the picker, the camera writes to cameraFile (request 2),
 * and the Pixabay search answers request 714, as the picker does.
 */
public class CollageEventListener implements CollageView.CollageListener, BottomSheetImport.BottomSheetImportListener {
    public final int code;
    public final CollageActivity activity;

    public CollageEventListener(int code, CollageActivity activity) {
        this.code = code;
        this.activity = activity;
    }

    @Override
    public void emptyCellClicked(int index) {
        if (code == 9) {
            BottomSheetImport.newInstance(3, 0, this).show(activity.getSupportFragmentManager(), "import");
        }
    }

    @Override
    public void optionSelected(int option) {
        if (option == 0) {
            activity.checkStoragePermission();
        } else if (option == 1) {
            activity.cameraFile = new File(activity.getCacheDir(), "collageCamera" + TextHelper.makeTimeStampMilis() + ".jpg");
            IntentHelper.sendCameraIntentFileProvider(activity, activity.cameraFile, 2);
        } else if (option == 2) {
            activity.startActivityForResult(new Intent(activity, PixabaySearchActivity.class), 714);
        }
    }
}
