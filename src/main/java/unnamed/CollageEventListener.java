package unnamed;

import com.obletix.collage.ui.CollageActivity;
import com.obletix.collage.ui.CollageView;
import com.obletix.dialogs.BottomSheetImport;
import com.obletix.help.IntentHelper;
import com.obletix.help.TextHelper;

import java.io.File;

/**
 * Code 9: a tap on an empty cell (now the selected one) offers the image sources; the gallery
 * goes through the storage permission to the picker, the camera writes to cameraFile (request 2).
 * There is no Pixabay search screen, so that option only closes the sheet.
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
        }
    }
}
