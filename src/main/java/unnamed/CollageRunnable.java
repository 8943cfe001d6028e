/*
 * Each instance runs one job chosen by its code, and codes not listed do nothing. Codes 4 and 5
 * post their work with runOnUiThread. Codes 9, 10, 11 and 13 touch views directly, so they must be
 * run on the UI thread. Codes 9 and 10 share progressDialog with other classes: 10 creates it only
 * when null, and 9 nulls it after dismissing, so repeated calls show or close it once.
 */
package unnamed;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.SparseArray;

import com.obletix.collage.data.CollageData;
import com.obletix.collage.data.CollageHelper;
import com.obletix.collage.data.CollageLayout;
import com.obletix.collage.data.CollagePresetsLoader;
import com.obletix.collage.data.CollageStoreData;
import com.obletix.collage.data.CollageStoreImage;
import com.obletix.collage.storage.CollageStorage;
import com.obletix.collage.ui.CollageActivity;
import com.obletix.collage.ui.CollageView;
import com.obletix.help.PermissionsHelper;
import com.obletix.imagecombinerfree.R;

import java.util.ArrayList;

/**
 * The collage screen's coded jobs: 2 save and recycle (onDestroy, worker), 4 and 5 the storage
 * permission granted or denied, 7 the camera image, 9 and 10 hide and show progress, 11 no image,
 * 13 the first content (the last stored collage, else the first layout, then the shared image).
 */
public class CollageRunnable implements Runnable {
    public final CollageActivity activity;
    public final int code;

    public CollageRunnable(CollageActivity activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public void run() {
        switch (code) {
            case 2: {
                // The data is saved first, and only then are the cells' bitmaps handed over for
                // recycling after a one-second delay.
                CollageActivity.saveCollageData(activity);
                SparseArray<CollageData> cells = activity.collageView.getCollageDataArray();
                // The count is the highest cell key plus one, not the number of cells. Keys 0, 2
                // and 5 give 6, and an empty array gives 0.
                int count = cells.size() == 0 ? 0 : cells.keyAt(cells.size() - 1) + 1;
                CollageHelper.recycleBitmapsWithDelay(cells, 1000, count);
                break;
            }
            case 4:
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 4 means the storage permission was granted, so the picker opens; 5 means
                        // it was denied, so the settings dialog explains why import needs it.
                        ImagePicker.pickImage(activity, false);
                    }
                });
                break;
            case 5:
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PermissionsHelper.showPermissionDialogForAppSettings(activity, activity.getString(R.string.storagePermissionImport), null);
                    }
                });
                break;
            case 7:
                // The camera's file is loaded by running ImageLoadTask on this same thread rather
                // than starting a new one.
                new ImageLoadTask(activity, Uri.fromFile(activity.cameraFile), false, 0).run();
                break;
            case 9:
                if (activity.progressDialog != null) {
                    activity.progressDialog.dismiss();
                    activity.progressDialog = null;
                }
                break;
            case 10:
                // The dialog is created only when none is held, so two calls give one dialog. It
                // cannot be cancelled, so only code 9 or another holder of the field dismisses it.
                if (activity.progressDialog == null) {
                    activity.progressDialog = new ProgressDialog(activity);
                    activity.progressDialog.setCancelable(false);
                    activity.progressDialog.setMessage(activity.getString(R.string.pleaseWait));
                    activity.progressDialog.show();
                }
                break;
            case 11:
                // Progress is hidden before the error dialog appears.
                CollageActivity.hideProgressDialog(activity);
                activity.showErrorDialog(false);
                break;
            case 13:
                showFirstContent();
                break;
        }
    }

    private void showFirstContent() {
        ArrayList<CollageLayout> layouts = CollagePresetsLoader.getCollagePresets();
        CollageStoreData stored = CollageStorage.getLastStoredData(activity);
        // A stored layout that is locked now is not brought back.
        if (stored != null && (stored.collageType < 0 || stored.collageType >= layouts.size()
                || (CollageHelper.areLayoutsLocked(activity) && layouts.get(stored.collageType).isLockedPro()))) {
            // A stored type outside the preset list is dropped as well. With 12 presets, for
            // example, a type of 12 or -1 is dropped and the selection falls back to index 0.
            stored = null;
        }
        activity.adapter.setSelectedIndex(stored != null ? stored.collageType : 0);
        if (stored != null) {
            CollageView view = activity.collageView;
            view.setLineColor(stored.collageMode);
            view.setBorderColor(stored.collateLayout);
            view.setLineWidth(stored.collageLLIndex);
            // The seek bar is moved too, so it shows the restored border, and its listener applies
            // the same percent.
            activity.borderSeekBar.setProgress(stored.collageBorderSize);
            view.setBorderPercent(stored.collageBorderSize);
            // The loop walks the loaded bitmaps and looks up each one's stored transform in
            // imagesMap by the same key.
            SparseArray<Bitmap> bitmaps = CollageStorage.getBitmapsFromStoredImages(activity, stored);
            for (int i = 0; i < bitmaps.size(); i++) {
                int key = bitmaps.keyAt(i);
                CollageStoreImage image = stored.imagesMap.get(key);
                // Each cell gets a fresh CollageData, and the vectors are set from the stored x
                // and y values, so the view never holds the stored objects.
                CollageData data = new CollageData();
                data.bitmap = bitmaps.valueAt(i);
                data.resetVector.set(image.resetVector.x, image.resetVector.y);
                data.scale = image.scale;
                data.angle = image.angle;
                data.position.set(image.position.x, image.position.y);
                view.setCollageData(key, data);
            }
        }
        // The shared image loads after any restore, so it lands in the restored layout or in the
        // default one.
        if (activity.extraUri != null) {
            activity.loadImageFromUri(activity.extraUri, false);
        }
    }
}
