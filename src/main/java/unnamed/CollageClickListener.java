/*
 * Each instance is bound to one button by its code, and every branch acts on the shared
 * CollageActivity. The colour and Next buttons clear the selection with true before they act;
 * Clear does not.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.obletix.collage.ui.CollageActHelper;
import com.obletix.collage.ui.CollageActivity;
import com.obletix.dialogs.ColorDialogV2;
import com.obletix.dialogs.listeners.ColorChangeListener;
import com.obletix.imagecombinerfree.R;
import com.obletix.imagecombinersource.FileSharer;
import com.obletix.storage.RecentColorHelper;

import java.io.File;

/**
 * The collage screen's buttons: 0 the border colour dialog, 1 Next (export the collage and share
 * it, after the interstitial when one is due), 2 Clear.
 */
public class CollageClickListener implements View.OnClickListener {
    public final CollageActivity activity;
    public final int code;

    public CollageClickListener(CollageActivity activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public void onClick(View v) {
        switch (code) {
            case 0:
                activity.clearSelection(true);
                // The dialog opens on the current border colour with the recent background
                // colours. The image callback goes in only while the collage holds at least one
                // image, so an empty collage passes null.
                ColorDialogV2.makeColorDialog(activity, activity.collageView.getBorderColor(),
                        RecentColorHelper.getRecentColors(RecentColorHelper.DialogType.Background),
                        activity.getString(R.string.borderColor), new ColorChangeListener() {
                            @Override
                            public void colorChanged(int colorValue) {
                                // Each chosen colour is added to the recent list, then applied to
                                // the border.
                                RecentColorHelper.addRecentColor(colorValue, RecentColorHelper.DialogType.Background);
                                activity.collageView.setBorderColor(colorValue);
                            }
                        }, activity.collageView.getImagesCount() > 0 ? activity.imageCallback : null);
                break;
            case 1:
                activity.clearSelection(true);
                try {
                    // An exception from the export, the share intent or the launch shows the error
                    // dialog instead of leaving the handler.
                    File file = CollageActivity.exportBitmapToFile(activity);
                    Intent intent = FileSharer.getShareCompatPictureIntent(activity, file);
                    CollageActHelper.launchIntentOrStoreForAd(activity, intent, false);
                } catch (Exception e) {
                    e.printStackTrace();
                    activity.showErrorDialog(false);
                }
                break;
            case 2:
                activity.collageView.clearImages();
                break;
        }
    }
}
