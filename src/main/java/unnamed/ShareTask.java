package unnamed;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.obletix.combiner.CombineEditorActivity;
import com.obletix.combiner.CombineHelper;
import com.obletix.combiner.CombineImageData;
import com.obletix.firebase.FireRemoteConfig;
import com.obletix.help.PermissionsHelper;
import com.obletix.imagecombiner.R;
import com.obletix.imagecombinersource.AppVersion;
import com.obletix.imagecombinersource.ShareToImageCombiner;
import com.obletix.sticker.ui.ShareToEraser;

import java.util.ArrayList;

/**
 * The steps of a share entry, by code. ShareToImageCombiner: 0 shows the licence wait dialog if
 * the check still runs, 1 and 2 are background start work (remote config, the free state), 3
 * imports the shared images into the combine list and opens the editor, 4 hides the wait dialog,
 * 5 shows it for the import, 7 and 8 go on after the storage permission was granted or refused,
 * 9 ends a licence check that got no answer. ShareToEraser: 0 and 1 background start work (the free
 * state, the remote config), 2 the storage permission granted, 3 refused, 4 no image to open.
 */
public class ShareTask implements Runnable {

    public final ShareToImageCombiner combiner;
    public final ShareToEraser eraser;
    public final int code;

    public ShareTask(ShareToImageCombiner combiner, int code) {
        this.combiner = combiner;
        this.eraser = null;
        this.code = code;
    }

    public ShareTask(ShareToEraser eraser, int code) {
        this.combiner = null;
        this.eraser = eraser;
        this.code = code;
    }

    @Override
    public void run() {
        if (combiner != null) {
            runCombiner();
        } else if (eraser != null) {
            runEraser();
        }
    }

    private void runEraser() {
        switch (code) {
            case 0:
                AppVersion.isFreeVersion(eraser);
                break;
            case 1:
                FireRemoteConfig.checkReadTimeAndAvailability(eraser);
                break;
            case 2:
                eraser.runOnUiThread(() -> eraser.handleSharedImage());
                break;
            case 3:
                eraser.finish();
                break;
            case 4:
                if (eraser.progressDialog != null) {
                    eraser.progressDialog.dismiss();
                    eraser.progressDialog = null;
                }
                Toast.makeText(eraser, R.string.somethingWrong, Toast.LENGTH_LONG).show();
                eraser.finish();
                break;
        }
    }

    private void runCombiner() {
        switch (code) {
            case 0:
                if (ShareToImageCombiner.showLicenseDialog && !combiner.activityFinishing) {
                    showWait();
                }
                break;
            case 1:
                FireRemoteConfig.checkReadTimeAndAvailability(combiner);
                break;
            case 2:
                AppVersion.isFreeVersion(combiner);
                break;
            case 3:
                importShared();
                break;
            case 4:
                if (combiner.progressDialog != null) {
                    combiner.progressDialog.dismiss();
                    combiner.progressDialog = null;
                }
                break;
            case 5:
                showWait();
                break;
            case 7:
                combiner.startImport();
                break;
            case 8:
                combiner.runOnUiThread(() -> PermissionsHelper.showPermissionDialog(combiner,
                        combiner.getString(R.string.storagePermissionImport), true));
                break;
            case 9:
                if (!combiner.responseReceived) {
                    combiner.finishCheck(SplashTask.LICENCE_TIMEOUT);
                }
                break;
        }
    }

    private void showWait() {
        combiner.progressDialog = new ProgressDialog(combiner);
        combiner.progressDialog.setMessage(combiner.getString(R.string.pleaseWait));
        combiner.progressDialog.setCancelable(false);
        combiner.progressDialog.show();
    }

    /**
     * Copies the shared images (one for SEND, a list for SEND_MULTIPLE) after the stored combine
     * list, then opens the editor on it.
     */
    private void importShared() {
        Intent intent = combiner.getIntent();
        ArrayList<Uri> uris = new ArrayList<Uri>();
        if (Intent.ACTION_SEND_MULTIPLE.equals(intent.getAction())) {
            ArrayList<Uri> shared = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
            if (shared != null) {
                uris.addAll(shared);
            }
        } else {
            Uri shared = intent.getParcelableExtra(Intent.EXTRA_STREAM);
            if (shared != null) {
                uris.add(shared);
            }
        }
        for (Uri uri : uris) {
            ShareToImageCombiner.importUri(combiner, uri);
        }
        final boolean imported = !combiner.importedItems.isEmpty();
        if (imported) {
            ArrayList<CombineImageData> list = CombineHelper.getCombineArray(combiner);
            for (Object item : combiner.importedItems) {
                list.add((CombineImageData) item);
            }
            CombineHelper.isSortedAz = false;
            CombineHelper.setCombineArray(combiner, list);
        }
        combiner.runOnUiThread(() -> {
            if (combiner.progressDialog != null) {
                combiner.progressDialog.dismiss();
                combiner.progressDialog = null;
            }
            if (imported) {
                combiner.startActivity(new Intent(combiner, CombineEditorActivity.class));
            } else {
                Toast.makeText(combiner, R.string.combineNothingImported, Toast.LENGTH_LONG).show();
            }
            combiner.finish();
        });
    }
}
