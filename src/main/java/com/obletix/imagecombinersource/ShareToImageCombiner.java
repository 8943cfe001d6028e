/*
 * Imports content that other apps share into this app as files. On the first start it either sends
 * the user through the splash flow, when first-run setup is not complete, or starts the license
 * check. For pro users, that check goes straight to the storage-permission check and then to
 * startImport. importUri copies one shared URI into the import folder and adds the resulting item
 * to importedItems. A license request runs through a LicenseChecker with a 12-second fallback
 * task, and finishCheck cancels that fallback and posts the outcome to the UI thread unless the
 * activity is being destroyed.
 */
package com.obletix.imagecombinersource;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.obletix.combiner.CombineImageData;
import com.obletix.firebase.FireHelper;
import com.obletix.firebase.FireRemoteConfig;
import com.obletix.help.FileHelper;
import com.obletix.help.IntentHelper;
import com.obletix.help.PermissionsHelper;
import com.obletix.help.TextHelper;
import com.obletix.imagecombinerfree.R;

import java.io.File;
import java.util.ArrayList;

import unnamed.ActionRunnable;
import unnamed.LicenseCallback;
import unnamed.LicenseChecker;
import unnamed.ProStatus;
import unnamed.ScreenTracker;
import unnamed.SecureTask;
import unnamed.ServerPolicy;
import unnamed.ShareTask;
import unnamed.SplashLauncher;
import unnamed.StoragePermissions;
import unnamed.ScreenSetup;

public class ShareToImageCombiner extends AppCompatActivity {
    /**
     * Set to this instance in onCreate and used as the Context everywhere below.
     */
    public ShareToImageCombiner activity;
    /**
     * Makes the setup in onStart run only once per instance, because onStart fires again each time
     * the activity comes back to the foreground.
     */
    public boolean createNew = true;

    /**
     * importUri adds an item only when its copy succeeded, it got a thumbnail and it was prepared.
     */
    public ArrayList importedItems = new ArrayList();

    public ProgressDialog progressDialog;

    /**
     * Read once in onCreate. checkLicense unboxes it, so it must be set before onStart starts the
     * check, which the lifecycle order guarantees.
     */
    public Boolean isPro;

    // Salt for the license obfuscator
    public static final byte[] SALT = new byte[]{
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

    public LicenseCallback licenseCallback = null;
    public LicenseChecker licenseChecker = null;

    public static Integer licenseStatus = null;

    /**
     * Set in onDestroy so that finishCheck stops posting results to an activity that is going
     * away.
     */
    public boolean activityFinishing;
    public static boolean showLicenseDialog = false;
    /**
     * Cleared before each license request and set by finishCheck.
     */
    public boolean responseReceived = false;

    /**
     * The handler and the 12-second fallback task it holds are kept so that finishCheck can cancel
     * the fallback.
     */
    public Handler delayedLicenseDialogHandler;
    public ShareTask delayedLicenseDialogRunnable;

    // Copies the shared content into the import folder and adds it to the imported items
    public static void importUri(ShareToImageCombiner combiner, Uri uri) {
        try {
            String extension = IntentHelper.getExtensionFromMimeType(combiner.getContentResolver().getType(uri));
            CombineImageData item = new CombineImageData();
            String baseName = TextHelper.makeTimeStampPlus();
            String displayName = IntentHelper.getFilenameFromUri(combiner, uri);
            if (displayName != null) {
                // File.getName keeps only the last path segment, so a display name of
                // "a/b/photo.jpg" becomes "photo.jpg" and its separators add no directories under
                // the import folder.
                displayName = new File(displayName).getName();
            }
            // When the provider gives no display name, the timestamp alone is the base name.
            String fileName = TextHelper.checkAndFixFilename(displayName != null ? baseName + displayName : baseName,
                    extension);
            item.displayName = TextHelper.removeExtension(fileName);
            String importDir = WorkPaths.getStreamImageCopies(combiner.activity);
            // mkdirs creates the folder and any parent folders. Its result is not checked, so a
            // folder that cannot be created shows up as a copy failure below.
            new File(importDir).mkdirs();
            File file = new File(importDir, fileName);
            item.uriToLoadBitmap = Uri.fromFile(file);
            ShareToImageCombiner context = combiner.activity;
            boolean copied;
            // A failed copy is logged and the item is skipped without a rethrow, so the outer
            // catch sees only failures from the other steps.
            try {
                FileHelper.copyUriToFile(uri, file, context);
                copied = true;
            } catch (Exception e) {
                e.printStackTrace();
                copied = false;
            }
            if (copied) {
                item.thumbnail = IntentHelper.getBitmapPreviewFromUri(item.uriToLoadBitmap, 128, combiner.activity);
                // An item without a thumbnail stays out of the list even though its file has
                // already been written.
                if (item.thumbnail != null) {
                    item.readSizeSetQuality(combiner.activity, null);
                    combiner.importedItems.add(item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ScreenSetup.apply(this);

        activity = this;
        setContentView(R.layout.activity_empty);
        createNew = true;
        activityFinishing = false;
        // Fixed for the life of this instance. A change in pro status takes effect only in a new
        // instance.
        isPro = ProStatus.isPro(activity);
    }

    @Override
    public final void onDestroy() {
        Log.i("ShareToL", "onDestroy()");
        // Set before super.onDestroy so that finishCheck posts nothing once destruction has begun.
        activityFinishing = true;
        super.onDestroy();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1 is handled. Task code 7 runs when the first permission was granted,
        // and code 8 runs otherwise, including when the grant arrays are empty, as they are for a
        // cancelled request.
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    new Thread(new ShareTask(ShareToImageCombiner.this, 7)).start();
                } else {
                    new Thread(new ShareTask(ShareToImageCombiner.this, 8)).start();
                }
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        Log.i("ShareToL", "onStart");
        if (createNew) {
            createNew = false;

            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);

            // Until splashInitComplete is true, the splash flow runs in place of the license check
            // and the two tasks.
            if (preferences.getBoolean("splashInitComplete", false)) {
                checkLicense();
                // These tasks run on their own threads and do not wait for checkLicense to reach a
                // result.
                new Thread(new ShareTask(ShareToImageCombiner.this, 2)).start();
                new Thread(new ShareTask(ShareToImageCombiner.this, 1)).start();
                FireRemoteConfig.checkReadTimeAndAvailability(activity);
            } else {
                SplashLauncher.launch(activity);
            }

            ScreenTracker.trackScreen(activity, 2);
        }
    }

    /**
     * Decides in this order: pro users go straight to checkStoragePermission; while the current
     * time is before the remote-config limit, or when a skip was recorded within the last seven
     * days, it finishes with code 1; otherwise it starts a new license request. It must run on a
     * thread with a Looper, because it creates Handlers.
     */
    public final void checkLicense() {
        if (isPro) {
            checkStoragePermission();
            return;
        }

        ShareToImageCombiner context = activity;
        // The remote value is read as epoch milliseconds, and only when AdsEnabledChecker allows
        // it. Otherwise the limit is 0 and this test is false.
        if (System.currentTimeMillis() < (FireHelper.canRunFirebase(context)
                ? FirebaseRemoteConfig.getInstance().getLong("YzcPC7h384FA") : 0L)) {
            finishCheck(1);
            return;
        }

        if (FireRemoteConfig.isLvlTimerEnabled(activity)) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
            long skippedTime = preferences.getLong("lvlSkipTime", 0L);
            long skippedTimeMillis = System.currentTimeMillis() - skippedTime;
            // 7 * 24 * 60 * 60 * 1000 is 604,800,000 ms, or seven days. A skip time of 0, when
            // none was stored, gives a difference far above this, so the request goes ahead.
            if (skippedTimeMillis <= 7 * 24 * 60 * 60 * 1000L) {
                finishCheck(1);
                return;
            }
        }

        responseReceived = false;

        // Fallback task if no license response arrives within 12 seconds
        delayedLicenseDialogRunnable = new ShareTask(this, 9);
        // The Handler binds to the calling thread's looper, which is the main thread when onStart
        // calls this.
        delayedLicenseDialogHandler = new Handler();
        long delay = 12000L;
        delayedLicenseDialogHandler.postDelayed(delayedLicenseDialogRunnable, delay);

        // Static, so it is shared with every instance of this activity; finishCheck clears it.
        showLicenseDialog = true;

        // A second task, code 0, runs after five seconds, which is before the 12-second fallback.
        ShareTask task = new ShareTask(this, 0);
        new Handler().postDelayed(task, 5000L);

        // A checker left over from an earlier call is unbound and its handler thread's looper is
        // stopped before a new checker is made, so repeated calls do not keep old bindings. The
        // lock keeps this teardown from overlapping with other code that synchronizes on the
        // checker.
        LicenseChecker tempChecker = licenseChecker;
        if (tempChecker != null) {
            synchronized (tempChecker) {
                if (tempChecker.service != null) {
                    try {
                        tempChecker.context.unbindService(tempChecker);
                    } catch (IllegalArgumentException e) {
                        Log.e("LicenseChecker", "Unable to unbind from licensing service (already unbound)");
                    }

                    tempChecker.service = null;
                }
                tempChecker.handlerThread.getLooper().quit();
            }
            licenseChecker = null;
        }

        // The device's ANDROID_ID and the package name are passed with SALT into the SecureTask
        // that the ServerPolicy is built on.
        String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        licenseCallback = new LicenseCallback(2, this);
        licenseChecker = new LicenseChecker(this,
                new ServerPolicy(this, new SecureTask(SALT, getPackageName(), androidId)));
        licenseChecker.checkAccess(licenseCallback);
    }

    /**
     * Without storage permission, it only makes the request, and the answer arrives in
     * onRequestPermissionsResult. With permission, API 31 and above import at once. Below that,
     * PermissionsHelper.hasStoragePermission decides between importing and showing a rationale
     * dialog with the import message.
     */
    public final void checkStoragePermission() {
        if (!StoragePermissions.has(activity)) {
            StoragePermissions.request(activity);
            return;
        }

        if (Build.VERSION.SDK_INT >= 31) {
            startImport();
            return;
        }

        if (PermissionsHelper.hasStoragePermission(activity)) {
            startImport();
            return;
        }

        PermissionsHelper.showPermissionDialog(activity, getString(R.string.storagePermissionImport), false);
    }

    /**
     * Called on the main thread, runOnUiThread runs code 5 immediately, so it finishes before the
     * code-3 thread starts. Called from another thread, code 5 is only queued.
     */
    public final void startImport() {
        runOnUiThread(new ShareTask(ShareToImageCombiner.this, 5));
        new Thread(new ShareTask(ShareToImageCombiner.this, 3)).start();
    }

    /**
     * Ends a license check with the given outcome code. It clears the shared dialog flag, posts
     * task code 4, records that a response arrived and cancels the pending fallback so it cannot
     * fire after a real answer. The outcome goes to an ActionRunnable with code 11 on the UI
     * thread unless onDestroy has already run.
     */
    public final void finishCheck(int type) {
        showLicenseDialog = false;
        runOnUiThread(new ShareTask(ShareToImageCombiner.this, 4));
        responseReceived = true;
        if (delayedLicenseDialogRunnable != null) {
            if (delayedLicenseDialogHandler != null) {
                delayedLicenseDialogHandler.removeCallbacks(delayedLicenseDialogRunnable);
                // With the handler set to null, a second finishCheck skips the cancel.
                delayedLicenseDialogHandler = null;
            }
        }

        if (!activityFinishing) {
            activity.runOnUiThread(new ActionRunnable(this, type, 11));
        }
    }
}
