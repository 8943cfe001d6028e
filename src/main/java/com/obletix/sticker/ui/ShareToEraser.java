/*
 * Receives an image shared from another app and hands it to a background import, showing nothing
 * but an empty screen and a wait dialog. onCreate arms two flags, and onStart uses them to run its
 * setup once. That setup either opens the splash screen or loads data, checks storage access, and
 * starts the import or asks for permission. The permission answer in onRequestPermissionsResult
 * starts a ShareTask with code 2 or 3. onResume lets the first resume pass and finishes the
 * activity on any later one.
 */
package com.obletix.sticker.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.appcompat.app.ActionBar;

import com.obletix.firebase.FireAnalytics;
import com.obletix.help.PermissionsHelper;
import com.obletix.imagecombinerfree.R;
import com.obletix.storage.LoadHelper;

import java.util.ArrayList;

import unnamed.BaseActivity;
import unnamed.ImportSharedImageTask;
import unnamed.ScreenTracker;
import unnamed.ShareTask;
import unnamed.SplashLauncher;

public class ShareToEraser extends BaseActivity {

    public static final int DEFAULT_VALUE = 0;
    /**
     * Guards onStart, which runs again each time the activity returns to the foreground, so the
     * setup runs once per instance.
     */
    public boolean firstStart = true;
    /**
     * Same object as this, set in onCreate and used as the Context for helpers and dialogs.
     */
    public ShareToEraser host;
    /**
     * Set in onCreate so the resume that follows creation does not close the screen.
     */
    public boolean skipNextResume;
    /**
     * Created by handleSharedImage; the null check there keeps a second call from stacking another
     * dialog.
     */
    public ProgressDialog progressDialog;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FireAnalytics.getInstanceZombo(this);

        host = this;
        firstStart = true;
        skipNextResume = true;

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        setContentView(R.layout.activity_empty);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Thread updateThread;
        // Only the storage request is handled. An empty grantResults array, as when the request is
        // interrupted, counts as a denial.
        if (requestCode == PermissionsHelper.REQUEST_WRITE_EXTERNAL_STORAGE) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Privilege granted.
                updateThread = new Thread(new ShareTask(this, 2));
                updateThread.start();
            } else {
                // Privilege not granted.
                updateThread = new Thread(new ShareTask(this, 3));
                updateThread.start();
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        // The first resume after onCreate only clears the flag; any later resume, for example
        // after the user leaves and comes back, ends this activity.
        if (skipNextResume) {
            skipNextResume = false;
        } else {
            finish();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (firstStart) {
            firstStart = false;

            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(host);
            boolean splashInitComplete = preferences.getBoolean("splashInitComplete", false);

            // Without a finished splash init, the splash screen is launched and no import is
            // attempted.
            if (splashInitComplete) {
                LoadHelper.loadEssentialData(host);

                boolean storageOK = true;
                // On Android 12 (API 31, S) and newer, storageOK stays true without a check; on
                // older versions a missing grant leads to a request whose answer arrives in
                // onRequestPermissionsResult.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
                    //Nothing to do
                } else {
                    storageOK = PermissionsHelper.hasStoragePermission(host);
                }
                if (storageOK) {
                    handleSharedImage();
                } else {
                    PermissionsHelper.requestStoragePermission(host, getString(R.string.storagePermissionImport), true);
                }


                // These two tasks start right after the import or the permission request,
                // whichever ran, each on its own thread.
                Thread updateThread;
                updateThread = new Thread(new ShareTask(this, 0));
                updateThread.start();

                updateThread = new Thread(new ShareTask(this, 1));
                updateThread.start();
            } else {
                SplashLauncher.launch(host);
            }

            // Reached in both branches, so the screen is tracked once per instance.
            ScreenTracker.trackScreen(host, 2);

        }
    }


    /**
     * Reads the shared image Uri from the launching intent; with a Uri it starts the import,
     * otherwise it runs a ShareTask with code 4.
     */
    public void handleSharedImage() {

        Intent intent = getIntent();
        String action = intent.getAction();
        boolean isMultiple = Intent.ACTION_SEND_MULTIPLE.equals(action);

        Uri imageUri = null;

        if (isMultiple) {
            // For ACTION_SEND_MULTIPLE, only the first Uri of the list is used.
            ArrayList<Uri> sharedUris = getIntent().getParcelableArrayListExtra(Intent.EXTRA_STREAM);
            if (sharedUris != null) {
                imageUri = sharedUris.get(0);
            }
        } else {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                // Any other action reads EXTRA_STREAM from the extras; the cast expects a Uri
                // there.
                imageUri = (Uri) extras.get(Intent.EXTRA_STREAM);
            }
        }
        if (imageUri != null) {
            Log.i("ShareToCollage", "showProgressDialog");
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(host);
                progressDialog.setCancelable(false);
                progressDialog.setMessage(getString(R.string.pleaseWait));
                progressDialog.show();
            }
            boolean processPro = false;

            // The import runs on a worker thread, with 10 and processPro false passed to the task.
            Thread updateThread = new Thread(new ImportSharedImageTask(this, imageUri, 10, processPro));
            updateThread.start();

        } else {
            // With no Uri, the code 4 task runs on the UI thread instead of a new thread.
            host.runOnUiThread(new ShareTask(this, 4));
        }
    }


}
