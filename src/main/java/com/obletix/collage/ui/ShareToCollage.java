/*
 * Receives images shared from other apps and starts loading the first one into a collage. On
 * creation it finishes any open CollageActivity so a single editor remains. On the first start
 * only, it requires completed splash initialisation, obtains storage permission on older Android,
 * and extracts the shared URI. The image is then handled on a worker thread by BinderTask while a
 * non-cancellable progress dialog is shown.
 */
package com.obletix.collage.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.obletix.help.PermissionsHelper;
import com.obletix.imagecombinerfree.R;
import com.obletix.storage.LoadHelper;

import java.util.ArrayList;

import unnamed.BinderTask;
import unnamed.ScreenSetup;
import unnamed.ScreenTracker;
import unnamed.ShareRunnable;
import unnamed.SplashLauncher;

public class ShareToCollage extends AppCompatActivity {

    public ShareToCollage activity;
    public boolean isFirstStart = true;
    public ProgressDialog progressDialog;
    public static final int DEFAULT_VALUE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ScreenSetup.apply(this);
		activity = this;
		isFirstStart = true;

		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.hide();
		}

		setContentView(R.layout.activity_empty);

		// An existing, not yet destroyed collage screen is finished, and the holder is cleared
		// either way.
		CollageActHelper.closeActiveCollageActivity();
	}

	@Override
	public final void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// Only request code 1 is handled: a grant runs ShareRunnable code 2 and a denial or empty
		// result runs code 3, each on a worker thread.
		switch (requestCode) {
			case 1:
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					new Thread(new ShareRunnable(this, 2)).start();
				} else {
					new Thread(new ShareRunnable(this, 3)).start();
				}

				return;
		}
	}

    @Override
    public final void onStart() {
        super.onStart();
        // isFirstStart is reset in onCreate, so this block runs once per instance and not when the
        // screen returns from the background.
        if (isFirstStart) {
            isFirstStart = false;
            SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(activity);
            // Without completed splash initialisation the app is restarted instead of handling the
            // share.
            if (sharedPrefs.getBoolean("splashInitComplete", false)) {
                LoadHelper.loadEssentialData(activity);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    ShareToCollage.this.handleSharedIntent();
                } else {
                    if (PermissionsHelper.hasStoragePermission(activity)) {
                        ShareToCollage.this.handleSharedIntent();
                    } else {
                        PermissionsHelper.requestStoragePermission(activity, getString(R.string.storagePermissionImport), true);
                    }
                }

                // Codes 0 and 1 start on every handled first start, whether or not the permission
                // request is still pending.
                new Thread(new ShareRunnable(this, 0)).start();


                new Thread(new ShareRunnable(this, 1)).start();
            } else {
                SplashLauncher.launch(activity);
            }
            ScreenTracker.trackScreen(activity, 2);
        }
    }

    public final void handleSharedIntent() {
        Uri imageUri = null;
        String intentAction = getIntent().getAction();
        // For a multiple share, only the first URI is used.
        if (Intent.ACTION_SEND_MULTIPLE.equals(intentAction)) {
            ArrayList<Uri> intentUris = getIntent().getParcelableArrayListExtra(Intent.EXTRA_STREAM);
            if (intentUris != null) {
                imageUri = intentUris.get(0);
            }
        } else {
            Bundle extras = getIntent().getExtras();
            if (extras != null)
                imageUri = (Uri) extras.get(Intent.EXTRA_STREAM);
        }

        if (imageUri != null) {
            Log.i("ShareToCollage", "showProgressDialog");
            // The dialog is created and shown only once per instance.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(activity);
                progressDialog.setCancelable(false);
                String pleaseWait = getString(R.string.pleaseWait);
                progressDialog.setMessage(pleaseWait);
                progressDialog.show();
            }
            new Thread(new BinderTask(this, imageUri, 9, false)).start();
        } else {
            // With no shared URI, ShareRunnable code 4 runs on the UI thread instead.
            activity.runOnUiThread(new ShareRunnable(this, 4));
        }
    }
}
