package com.obletix.imagecombinersource;

import android.content.Context;

import java.io.File;

/**
 * The app's working folders, all inside its private storage.
 */
public class WorkPaths {

    private static File makeDir(File parent, String name) {
        File dir = new File(parent, name);
        dir.mkdirs();
        return dir;
    }

    public static File getBlendStoredImagesDir(Context context) {
        return makeDir(context.getFilesDir(), "blend/images");
    }

    public static File getCollageStoredImagesDir(Context context) {
        return makeDir(context.getFilesDir(), "collage/images");
    }

    public static File getCollageStoredDataDir(Context context) {
        return makeDir(context.getFilesDir(), "collage/data");
    }

    public static String getRecentColorsPath(Context context) {
        return new File(context.getFilesDir(), "recentcolors").getAbsolutePath();
    }

    /**
     * Copies of images handed in by other apps (their Uris may not stay readable).
     */
    public static String getStreamImageCopies(Context context) {
        return new File(context.getCacheDir(), "streamcopies").getAbsolutePath();
    }

    /**
     * The combine screen's saved list of images.
     */
    public static String getStoredDataFolder(Context context) {
        return new File(context.getFilesDir(), "storeddata").getAbsolutePath();
    }
}
