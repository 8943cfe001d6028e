/*
 * Wipes the app's local data on a background thread: the cache and files directories, databases
 * and settings, then AppVersion's free-version data, in that order. The listener is called on that
 * worker thread after a half-second pause, so any UI work it does must be posted to the main
 * thread.
 */
package com.obletix.storage;

import android.content.Context;

import com.obletix.help.FileHelper;
import com.obletix.help.SettingsHelper;
import com.obletix.imagecombinersource.AppVersion;

import java.io.File;

public class DeleteHelper {

    public interface DeleteHelperListener {
        void onDeleteComplete();
    }

    /**
     * Returns at once and allows a null listener. If the sleep is interrupted, a RuntimeException
     * ends the thread and the listener is never called.
     */
    public static void deleteAllData(final Context context, final DeleteHelperListener deleteListener) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                deleteCache(context);
                deleteInternalStorage(context);
                deleteDatabases(context);
                clearSharedPreferences(context);
                AppVersion.clearFreeVersions(context);

                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }

                if (deleteListener != null) {
                    deleteListener.onDeleteComplete();
                }
            }
        });

        thread.start();

    }

    private static void deleteCache(Context context) {
        File dir = context.getCacheDir();
        FileHelper.deleteContents(dir);
    }

    /**
     * databaseList gives the names of the app's private databases; an empty list deletes nothing.
     */
    private static void deleteDatabases(Context context) {
        String[] databases = context.databaseList();
        for (String db : databases) {
            context.deleteDatabase(db);
        }
    }

    private static void deleteInternalStorage(Context context) {
        File dir = context.getFilesDir();
        FileHelper.deleteContents(dir);
    }

    private static void clearSharedPreferences(Context context) {
        SettingsHelper.deleteAll(context);
    }
}
