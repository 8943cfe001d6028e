/*
 * Static helpers for the blend feature: they clear and fill the directory of stored blend images,
 * and they open the blend editor with image URIs.
 */
package com.obletix.blend.data;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.obletix.blend.ui.BlendImageActivity;
import com.obletix.help.FileHelper;
import com.obletix.help.TextHelper;
import com.obletix.imagecombinersource.WorkPaths;

import java.io.File;

public class BlendHelper {

    /**
     * Deletes the directory's contents on a new thread and returns at once, so the files may still
     * exist when the call returns.
     */
    public static void clearOldData(final Context context){
        new Thread(new Runnable() {
            public void run() {
                File dirWork = WorkPaths.getBlendStoredImagesDir(context);
                FileHelper.deleteContents(dirWork);
            }

        }).start();
    }

    public static void openBlendImageActivity(Activity activity, Uri imageUri, Uri originalUri,
                                              Uri imageUri02) {
        Intent intent = new Intent(activity, BlendImageActivity.class);

        // The extras and the read-grant flag are added only when imageUri is non-null; otherwise
        // the intent carries no URIs.
        if (imageUri != null) {
            intent.putExtra("EXTRA_URI", imageUri);
            intent.putExtra("ORIGINAL_URI", originalUri);
            intent.putExtra("EXTRA_URI_02", imageUri02);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        activity.startActivity(intent);
    }

    /**
     * Copies the URI's content into the stored-images directory under a timestamp file name.
     * Returns the absolute path of that file, or null if the copy throws.
     */
    public static String saveBackImageToStorage(Context context, Uri imageUri){
        File workDir = WorkPaths.getBlendStoredImagesDir(context);
        String timeStamp = TextHelper.makeTimeStampMilis();
        File storedImageFile = new File(workDir, timeStamp);

        try {
            FileHelper.copyUriToFile(imageUri, storedImageFile, context);
            return storedImageFile.getAbsolutePath();
        } catch (Exception e){
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Same steps as saveBackImageToStorage, with a separate entry point for sticker images.
     */
    public static String saveStickerImageToStorage02(Context context, Uri imageUri){
        File workDir = WorkPaths.getBlendStoredImagesDir(context);
        String timeStamp = TextHelper.makeTimeStampMilis();
        File storedImageFile = new File(workDir, timeStamp);

        try {
            FileHelper.copyUriToFile(imageUri, storedImageFile, context);
            return storedImageFile.getAbsolutePath();
        } catch (Exception e){
            e.printStackTrace();
            return null;
        }

    }
}
