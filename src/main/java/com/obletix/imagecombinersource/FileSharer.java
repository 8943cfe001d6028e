package com.obletix.imagecombinersource;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.app.ShareCompat;
import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Hands the app's own files to other apps through the manifest's FileProvider.
 */
public class FileSharer {

    private static final String imageMime = "image/*";

    public static String getAuthority(Context context) {
        return context.getPackageName() + ".fileprovider";
    }

    public static Uri getFileProviderUri(Context context, File file) {
        return FileProvider.getUriForFile(context, getAuthority(context), file);
    }

    /**
     * A plain ACTION_SEND of the picture, to be resolved by the caller.
     */
    public static Intent getSharePictureViaProviderIntent(Activity activity, File file) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(imageMime);
        intent.putExtra(Intent.EXTRA_STREAM, getFileProviderUri(activity, file));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    /**
     * The same share, wrapped in the system chooser.
     */
    public static Intent getShareCompatPictureIntent(Activity activity, File file) {
        Intent intent = new ShareCompat.IntentBuilder(activity)
                .setType(imageMime)
                .setStream(getFileProviderUri(activity, file))
                .createChooserIntent();
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    /**
     * Where the older combine screen writes the picture it shares: filesDir/myimages/<fullFileName>.
     */
    private static File getSharedImageFile(Context context, String fullFileName) {
        return new File(context.getFilesDir(), "myimages/" + fullFileName);
    }

    /**
     * Returns the picture to the app that asked for one; file, when null, is given by its full name.
     */
    public static void returnAttachement(Activity activity, File file, String fullFileName) {
        File attachement = file != null ? file : getSharedImageFile(activity, fullFileName);
        Intent result = new Intent();
        result.putExtra("isAttachement", true);
        result.setData(getFileProviderUri(activity, attachement));
        result.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.setResult(Activity.RESULT_OK, result);
        activity.finish();
    }

    public static void sharePictureViaProvider(Activity activity, File file, String fullFileName) {
        File shared = file != null ? file : getSharedImageFile(activity, fullFileName);
        activity.startActivity(getShareCompatPictureIntent(activity, shared));
    }
}
