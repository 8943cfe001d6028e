/*
 * File chores for the app's storage: deleting a folder's contents or the whole folder, removing
 * files older than an hour, copying a content Uri or an HTTP download into a file, and loading or
 * saving UTF-8 text. Both copy paths share the private copy loop with its 8 KB buffer. Failures
 * are logged or printed rather than thrown, except in copyUriToFile, which lets its exceptions
 * reach the caller.
 */
package com.obletix.help;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.obletix.data.ZomboListeners;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class FileHelper {

    private static final String LOG_TAG = "FileHelper";

    /**
     * Files written for sharing are kept this long, so an app that was handed one can still read it.
     */
    private static final long keepOldFilesMilSec = 60 * 60 * 1000;

    /**
     * Deletes everything inside the folder, recursively; the folder itself stays.
     */
    public static void deleteContents(File dir) {
        if (dir == null) {
            return;
        }
        File[] children = dir.listFiles();
        // listFiles gives null when dir is not a folder or cannot be listed, so a plain file or a
        // missing path is left alone.
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                // A subfolder is emptied first, since File.delete removes a folder only when it
                // has no entries.
                deleteContents(child);
            }
            child.delete();
        }
    }

    /**
     * Deletes the folder with everything inside it.
     */
    public static void deleteDirectory(File dir) {
        deleteContents(dir);
        if (dir != null) {
            dir.delete();
        }
    }

    /**
     * Deletes the files in the folder that are older than an hour.
     */
    public static void deleteOldFilesInDir(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        long now = System.currentTimeMillis();
        for (File child : children) {
            // Subfolders are skipped. With keepOldFilesMilSec at 3,600,000, a file last changed 61
            // minutes ago is deleted, while one changed exactly 60 minutes ago is kept.
            if (child.isFile() && now - child.lastModified() > keepOldFilesMilSec) {
                child.delete();
            }
        }
    }

    public static void copyUriToFile(Uri uri, File target, Context context) throws Exception {
        File parent = target.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        // Both streams are closed when the block ends, also when the copy throws; a null stream
        // from the resolver becomes a FileNotFoundException carrying the uri text.
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(target)) {
            if (in == null) {
                throw new java.io.FileNotFoundException(String.valueOf(uri));
            }
            copy(in, out);
        }
    }

    /**
     * The whole file as UTF-8 text, or null when it cannot be read.
     */
    public static String loadStringFromFile(File file) {
        try {
            // The entire file is read into memory at once; any failure, such as a missing file, is
            // logged and turns into null.
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            Log.i(LOG_TAG, "loadStringFromFile " + e);
            return null;
        }
    }

    public static void saveStringToFile(String text, File file) {
        try {
            File parent = file.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            // Files.write creates or replaces the file; errors are only printed, and nothing is
            // returned to signal them.
            Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Downloads the url into dstDir/fileName; true on success. A listener, when given, is told the
     * outcome as well.
     */
    public static boolean saveRemoteFile(String url, String dstDir, String fileName, ZomboListeners.ZomboDownloadListener listener) {
        File target = new File(dstDir, fileName);
        boolean success = false;
        HttpURLConnection connection = null;
        try {
            new File(dstDir).mkdirs();
            connection = (HttpURLConnection) new URL(url).openConnection();
            // The connection timeout is ten seconds and each read may wait twenty; a timeout lands
            // in the catch and leaves success false.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(20000);
            // Only status 200 writes the file; any other final status returns false without
            // opening target.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                try (InputStream in = connection.getInputStream();
                     OutputStream out = new FileOutputStream(target)) {
                    copy(in, out);
                }
                success = true;
            }
        } catch (Exception e) {
            Log.i(LOG_TAG, "saveRemoteFile " + e);
        } finally {
            // The connection is released on every path, before the listener is told.
            if (connection != null) {
                connection.disconnect();
            }
        }
        if (listener != null) {
            // For "Photo.PNG" the second argument is true, because the name is lowercased first;
            // the third argument is simply the inverse of success.
            listener.downloadFinished(success ? target.getAbsolutePath() : null,
                    fileName.toLowerCase().endsWith(".png"), !success);
        }
        return success;
    }

    private static void copy(InputStream in, OutputStream out) throws java.io.IOException {
        byte[] buffer = new byte[8192];
        int read;
        // read returns -1 only at the end of the stream; only the count actually read is written,
        // so a last partial buffer adds no stray bytes.
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }
}
