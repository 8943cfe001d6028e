/*
 * Runs the collage editor screen. The user picks a layout from a horizontal list, fills the cells
 * of a CollageView with images, adjusts the border, lines and rounded corners through menu
 * dialogs, and can export or save the result. Image loading, rotation, permission follow-ups and
 * cleanup run on new threads as coded CollageRunnable, ImageLoadTask or CollageViewTask jobs,
 * while the progress dialog is always shown or hidden through runOnUiThread. CollageActHelper holds
 * the live instance so another screen can close it. In the free version, returnFromAd
 * and AdRewardState decide after each resume whether the unlock dialog appears.
 */
package com.obletix.collage.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obletix.ads.InHouseAds;
import com.obletix.ads.ui.InterstitialAdLauncher;
import com.obletix.collage.data.CollageData;
import com.obletix.collage.data.CollageHelper;
import com.obletix.collage.data.CollageLayout;
import com.obletix.collage.data.CollagePresetsLoader;
import com.obletix.collage.storage.CollageStorage;
import com.obletix.colorpick.ColorPickHelper;
import com.obletix.combiner.dialogs.CombineLineDialog;
import com.obletix.data.CombineLine;
import com.obletix.dialogs.BottomSheetImport;
import com.obletix.dialogs.IcUnlockedDialog;
import com.obletix.dialogs.RoundedCornersDialog;
import com.obletix.help.FileHelper;
import com.obletix.help.PermissionsHelper;
import com.obletix.help.SettingsHelper;
import com.obletix.imagecombinerfree.R;
import com.obletix.imagecombinersource.AppVersion;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import unnamed.AdRewardState;
import unnamed.BaseActivity;
import unnamed.BorderSeekBarListener;
import unnamed.CollageClickListener;
import unnamed.CollageEventListener;
import unnamed.CollageRunnable;
import unnamed.CollageViewTask;
import unnamed.CornersChangeListener;
import unnamed.DrawDoneCallback;
import unnamed.ImageLoadTask;
import unnamed.ImagePicker;
import unnamed.LayoutClickListener;
import unnamed.LineDialogListener;
import unnamed.PauseTracker;
import unnamed.PendingResult;
import unnamed.ScreenSetup;
import unnamed.ShareUnlockRetry;
import unnamed.SplashLauncher;
import unnamed.WindowHelper;

public class CollageActivity extends BaseActivity implements BottomSheetImport.BottomSheetImportListener {

    /**
     * Self-reference assigned in onCreate; the static helpers and several methods reach the
     * activity through it, so none of them may run before onCreate.
     */
    public CollageActivity activity;
    public static final int DEFAULT_VALUE = 0;

    public final boolean isEnabled = true;
    public RecyclerView listView;
    public CollagePreviewAdapter adapter;
    public CollageView collageView;
    public Typeface typeface;
    public AppCompatSeekBar borderSeekBar;
    public Uri extraUri;

    /**
     * Boxed flag set from isFreeVersion in onCreate; onResume unboxes it and clears it the first
     * time premium is unlocked, so the adapter and ads refresh only once.
     */
    public Boolean refreshPending;
    public long lastTime = 0L;
    /**
     * Survives recreation under the "stateReturnFromAd" key, read back in onCreate;
     * checkShareUnlock(0) consumes it and resets it to false.
     */
    public boolean returnFromAd = false;
    /**
     * Kept across recreation as an absolute path under the "CameraFile" key.
     */
    public File cameraFile;

    public final DrawDoneCallback imageCallback = new DrawDoneCallback(this);
    public final CornersChangeListener roundedCornersCallback = new CornersChangeListener(this);
    public final LayoutClickListener itemClickListener = new LayoutClickListener(this);
    public ProgressDialog progressDialog;
    /**
     * Target that receives the colour from request code 2001; it is cleared after one colour is
     * delivered.
     */
    public ColorPickHelper.ColorPickerCallBack colorPicker = null;
    public boolean isUnlockPending;
    public boolean isFirstResume;
    public final Object lock = new Object();

    /**
     * Static so worker-thread tasks holding an instance can call it; it posts CollageRunnable code
     * 9 to the UI thread instead of touching the dialog directly.
     */
    public static void hideProgressDialog(CollageActivity theActivity) {
        Log.i("CollageActivity", "hideProgressDialog");
        theActivity.activity.runOnUiThread(new CollageRunnable(theActivity, 9));
    }

    /**
     * Posts CollageRunnable code 10 through runOnUiThread, so it can be called from worker threads
     * as well as the UI thread.
     */
    public final void showProgressDialog() {
        Log.i("CollageActivity", "showProgressDialog");
        activity.runOnUiThread(new CollageRunnable(this, 10));
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();
        // The up arrow behaves exactly like the back button and consumes the event.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (id == R.id.action_menu_divider) {
            if (collageView != null) {
                // The dialog gets the draw-done callback only when the collage holds at least one
                // image; an empty collage passes null.
                DrawDoneCallback callback = collageView.getImagesCount() > 0 ? imageCallback : null;
                // Deselects the current cell and redraws, so no selection highlight shows behind
                // the dialog.
                clearSelection(true);
                FragmentManager fm = this.getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                // Any dialog already shown under the "dialog" tag is removed in the same
                // transaction, so only one dialog is open; the back-stack entry lets back close
                // it.
                Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
                if (prev != null) {
                    ft.remove(prev);
                }
                ft.addToBackStack(null);
                // The line dialog starts from the view's current line colour and width rather than
                // defaults.
                CombineLine line = new CombineLine();
                line.lineColor = collageView.getLineColor();
                line.lineSize = collageView.getLineWidth();
                LineDialogListener answerListener = new LineDialogListener(10, this);
                CombineLineDialog lineDialog = CombineLineDialog.newInstance(answerListener, line, callback);
                lineDialog.show(ft, "dialog");
            }
        } else if (id == R.id.menu_rotate_image) {
            // Rotation runs on a fresh thread as CollageViewTask code 0.
            new Thread(new CollageViewTask(collageView, 0)).start();
        } else if (id == R.id.menu_reset_border) {
            if (collageView != null) {
                clearSelection(false);
                // Border resets to opaque white, and both the seek bar and the view get the
                // layout's default border, so the slider and the drawing stay in step.
                collageView.setBorderColor(Color.WHITE);
                CollageLayout layout = collageView.getCollageLayout();
                borderSeekBar.setProgress(layout.getBorderPercent());
                collageView.setBorderPercent(layout.getBorderPercent());
            }
        } else if (id == R.id.menu_reset_lines) {
            if (collageView != null) {
                clearSelection(false);
                // Lines reset to opaque black, with width 3 for layouts that have lines and 0 for
                // the rest; the explicit invalidate redraws with the new values.
                collageView.setLineColor(Color.BLACK);
                CollageLayout layout = collageView.getCollageLayout();
                if (layout.isShowDividers()) {
                    collageView.setLineWidth(3);
                } else {
                    collageView.setLineWidth(0);
                }
                collageView.invalidate();
            }
        } else if (id == R.id.menu_rounded_corners) {
            if (collageView != null) {
                FragmentManager fm = this.getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
                if (prev != null) {
                    ft.remove(prev);
                }
                ft.addToBackStack(null);
                CornersChangeListener callback = new CornersChangeListener(this);
                // The corners dialog is seeded with the view's current relative corner value and
                // reports back through a new CornersChangeListener.
                Integer relCorners = collageView.getRoundedCornersRel();
                RoundedCornersDialog cornersDialog = RoundedCornersDialog.newInstance(callback, relCorners);
                cornersDialog.show(ft, "dialog");

            }
        }
        // Every branch except home falls through to the superclass result.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // If the key is absent, cameraFile keeps whatever value it already has.
        String cameraFilePath = savedInstanceState.getString("CameraFile");
        if (cameraFilePath != null) {
            cameraFile = new File(cameraFilePath);
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {

        if (cameraFile != null) {
            outState.putString("CameraFile", cameraFile.getAbsolutePath());
        }

        // Only saved here; onCreate reads it back from the bundle.
        outState.putBoolean("stateReturnFromAd", returnFromAd);
        super.onSaveInstanceState(outState);
    }

    /**
     * Renders the export bitmap and writes it into the export folder under a timestamp name. The
     * format comes from the "forceExportFormat" preference. The bitmap is recycled afterwards and
     * the new file is returned; I/O failures propagate to the caller.
     */
    public static File exportBitmapToFile(CollageActivity theActivity) throws IOException {
        Bitmap bitmap = theActivity.collageView.getBitmapForExport();

        String folderString = new File(theActivity.activity.getFilesDir(), "myimages").getAbsolutePath();
        File folder = new File(folderString);
        // Creates the whole folder chain if missing before FileHelper.deleteOldFilesInDir runs on it.
        folder.mkdirs();
        FileHelper.deleteOldFilesInDir(folder);

        // The name is two-digit day, month, four-digit year and 24-hour time down to seconds, with
        // no extension.
        String fileName = new SimpleDateFormat("ddMMyyyyHHmmss").format(new Date());
        File imageFile = new File(folderString, fileName);
        FileOutputStream fileOutputStream;
        fileOutputStream = new FileOutputStream(imageFile);
        Bitmap.CompressFormat outputFormat = Bitmap.CompressFormat.JPEG;

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(theActivity.activity);
        // The preference is stored as a string and parsed: "2" selects PNG, while "0", "1" or any
        // other number keeps JPEG; a non-numeric value throws NumberFormatException.
        String prefExportFormat = preferences.getString("forceExportFormat", "0");
        int exportIndex = Integer.parseInt(prefExportFormat);
        if (exportIndex == 1) {
        }
        // FORMAT_JPEG
        else if (exportIndex == 2) {
            // FORMAT_PNG
            outputFormat = Bitmap.CompressFormat.PNG;
        }
        // Quality 90 applies to JPEG; Android ignores the quality argument for PNG.
        int quality = 90;
        bitmap.compress(outputFormat, quality, fileOutputStream);
        fileOutputStream.flush();
        fileOutputStream.close();
        // Recycled after writing, so the bitmap from getBitmapForExport must not be used after
        // this call.
        bitmap.recycle();
        return imageFile;
    }

    /**
     * Snapshots the layout index, line and border settings, and every cell into CollageStorage:
     * each bitmap with its reset vector, scale, angle and position. It returns silently when there
     * is no view or no layout; with no cell, the store is emptied.
     */
    public static void saveCollageData(CollageActivity theActivity) {
        if (theActivity.collageView == null) {
            return;
        }

        CollageLayout layout = theActivity.collageView.getCollageLayout();
        if (layout == null) {
            return;
        }

        int layoutIndex = CollagePresetsLoader.getLayoutIndexById(layout.getId());
        SparseArray<CollageData> collageDataArray = theActivity.collageView.getCollageDataArray();

        if (collageDataArray == null) {
            return;
        }

        // save data
        int lineColor = theActivity.collageView.getLineColor();
        int borderColor = theActivity.collageView.getBorderColor();
        int lineWidth = theActivity.collageView.getLineWidth();
        // The border setting is stored as the seek bar's progress, not read back from the view.
        int seekBarProgress = theActivity.borderSeekBar.getProgress();

        CollageStorage.storeCollageData(theActivity.activity, layoutIndex, lineColor, borderColor, lineWidth, collageDataArray, seekBarProgress);
    }

    /**
     * Records the unlock time and refreshes the layout adapter so the list reflects the unlock,
     * then shows the congratulation dialog.
     */
    public final void showUnlockedDialog() {
        CollageHelper.storeLayoutUnlockTime(activity);
        adapter.notifyDataSetChanged();
        IcUnlockedDialog.makeUnlockedDialog(activity);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The theme is applied and activity assigned before setContentView and before any listener
        // or adapter that uses activity is created.
        super.onCreate(savedInstanceState);
        ScreenSetup.apply(this);
        activity = this;
        WindowHelper.setup(this);
        setContentView(R.layout.activity_collage);

        if (isEnabled) {
            // Registers this instance so ShareToCollage can finish it when a new share arrives.
            CollageActHelper.registerCollageActivity(this);
            // Restricted contexts get a null typeface, which is then passed on to the view and the
            // list items.
            typeface = activity.isRestricted() ? null
                    : ResourcesCompat.getFont(activity, R.font.opensans_semi_bold);

            extraUri = getIntent().getParcelableExtra("EXTRA_URI");
            // True only in the free version; onResume uses it to refresh once after premium
            // unlock.
            refreshPending = AppVersion.isFreeVersion(activity);

            isUnlockPending = false;
            PauseTracker.register(this);

            isFirstResume = true;

            if (savedInstanceState != null) {
                returnFromAd = savedInstanceState.getBoolean("stateReturnFromAd");
            } else {
                returnFromAd = false;
            }

            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setTitle(R.string.chooseLayoutMe);

                actionBar.setElevation(0F);
            }
            collageView = findViewById(R.id.collageView);
            collageView.setTextToDraw(getString(R.string.textHere));
            collageView.setTypeface(typeface);

            // The click listeners share one class and differ by code: 0 opens the border colour
            // action, 1 is the next button, and 2 is the clear button.
            collageView.setCollageListener(new CollageEventListener(9, this));
            LinearLayout linearBorderColor = findViewById(R.id.linearBorderColor);
            linearBorderColor.setOnClickListener(new CollageClickListener(this, DEFAULT_VALUE));

            borderSeekBar = findViewById(R.id.borderSeekBar);
            borderSeekBar.setOnSeekBarChangeListener(new BorderSeekBarListener(this, DEFAULT_VALUE));

            LinearLayout buttonNextL = findViewById(R.id.buttonNextL);
            buttonNextL.setOnClickListener(new CollageClickListener(this, 1));


            LinearLayout buttonClearL = findViewById(R.id.buttonClearL);
            buttonClearL.setOnClickListener(new CollageClickListener(this, 2));

            String textToDraw = getString(R.string.textHere);

            listView = findViewById(R.id.collageListView);

            // One list item per layout, in preset order, so adapter positions line up with
            // the layout list.
            ArrayList<CollageGenerator> generators = new ArrayList<CollageGenerator>();
            ArrayList<CollageLayout> layoutlist = CollagePresetsLoader.getCollagePresets();
            boolean isCollageDark = SettingsHelper.getLastCollageDark(activity);
            int previewSize = Math.round(80 * getResources().getDisplayMetrics().density);
            for (int i = 0; i < layoutlist.size(); i++) {
                CollageLayout layout = layoutlist.get(i);
                CollageGenerator generator = new CollageGenerator(layout, isCollageDark, typeface, previewSize, previewSize, layout.getBorderPercent(), textToDraw, this);
                generators.add(generator);
            }
            adapter = new CollagePreviewAdapter(activity, generators, this.itemClickListener);
            LinearLayoutManager layoutManager
                    = new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false);
            listView.setLayoutManager(layoutManager);
            listView.setAdapter(adapter);

            // Runs CollageRunnable code 13 on the UI thread 100 ms after the view is posted,
            // giving the layout a chance to complete first.
            collageView.postDelayed(new CollageRunnable(this, 13), 100L);

            initAds();
        } else {
            SplashLauncher.launch(activity);
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_collage, menu);
        return true;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("CollageActivity", "onActivityResult requestCode " + requestCode);
        if (isEnabled) {
            // Any buffered pending result is dropped once a result is handled directly.
            PendingResult.data = null;
            if (resultCode == RESULT_OK) {
                if (requestCode == 2) {
                    // Request 2 shows the progress dialog, then runs CollageRunnable code 7 on a
                    // worker thread.
                    showProgressDialog();
                    new Thread(new CollageRunnable(this, 7)).start();
                } else if (requestCode == 715) {
                    Uri imageUri = data != null ? data.getData() : null;
                    if (imageUri != null) {
                        loadImageFromUri(imageUri, false);
                    }
                } else if (requestCode == 714) {

                    // A null intent for request 714 takes the same code 11 path that
                    // loadImageFromUri takes for a null URI.
                    if (data != null) {
                        loadImageFromUri(data.getData(), false);
                    } else {
                        runOnUiThread(new CollageRunnable(this, 11));
                    }
                } else if (requestCode == 2001) {
                    // The target is gone when the screen was recreated while the picker was open.
                    if (data != null && colorPicker != null) {
                        // Falls back to opaque black if the colour extra is missing.
                        int color = data.getIntExtra("RESULT_COLOR", Color.BLACK);
                        colorPicker.colorPickerResult(color);
                        colorPicker = null;
                    }
                }
            }
        } else {
            PendingResult.data = data;
            PendingResult.requestCode = requestCode;
            PendingResult.resultCode = resultCode;
        }
    }

    /**
     * Shows progress and decodes on a worker thread through ImageLoadTask; a null URI instead runs
     * CollageRunnable code 11 on the main thread without showing progress.
     */
    public final void loadImageFromUri(Uri imageUri, final boolean startedWithQuickSave) {
        if (imageUri != null) {
            showProgressDialog();
            new Thread(new ImageLoadTask(this, imageUri, startedWithQuickSave, DEFAULT_VALUE)).start();
        } else {
            runOnUiThread(new CollageRunnable(this, 11));
        }
    }

    @Override
    public final void onDestroy() {
        Log.i("CollageActivity", "onDestroy");
        // Cleanup runs on its own thread as code 2 while the holder is cleared immediately, so the
        // cleanup may finish after the activity is gone.
        new Thread(new CollageRunnable(this, 2)).start();
        CollageActHelper.clearCollageActivity();
        super.onDestroy();
    }

    public final void checkStoragePermission() {
        // From Android 12 on, the picker opens without a storage permission check; older versions
        // first request permission, and the outcome arrives in onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            ImagePicker.pickImage(activity, false);
        } else {

            if (!PermissionsHelper.hasStoragePermission(activity)) {
                PermissionsHelper.requestStoragePermission(activity, getString(R.string.storagePermissionImport), false);
                return;
            }

            ImagePicker.pickImage(activity, false);
        }
    }

    /**
     * An import sheet rebuilt after recreation has lost its listener and reports its choice here.
     */
    @Override
    public final void optionSelected(int option) {
        new CollageEventListener(9, this).optionSelected(option);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only request code 1 is handled. A grant starts code 4 and a denial starts code 5, each
        // on a worker thread; an empty grantResults array, as when the request is cancelled,
        // counts as a denial.
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    new Thread(new CollageRunnable(this, 4)).start();
                } else {
                    new Thread(new CollageRunnable(this, 5)).start();
                }
                return;
        }
    }

    public final void clearSelection(boolean redrawAfter) {
        if (collageView != null) {
            // -1 marks no selected cell.
            collageView.selectedIndex = -1;
            if (redrawAfter) {
                collageView.invalidate();
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (isEnabled) {
            if (AppVersion.isFreeVersion(activity)) {
                checkShareUnlock(0);
            }

            // Runs only on the first resume of this instance: it shows progress and installs a
            // fresh draw-done listener on the view.
            if (isFirstResume) {
                isFirstResume = false;
                showProgressDialog();
                collageView.setDrawDoneListener(new DrawDoneCallback(this));

                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
                boolean isCollageDark = preferences.getBoolean("lastCollageDark", false);
            }

            // refreshPending is unboxed here; it is set in onCreate, which runs before onResume.
            if (InHouseAds.checkShowAds && refreshPending) {
                refreshPending = false;
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                updateAds(false);
            }
            InterstitialAdLauncher.checkInterstitialAdStatus(activity);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (isEnabled) {
            // Sets a static flag on PauseTracker; onResume does not reset it.
            PauseTracker.paused = true;
        }
    }

    /**
     * tryCount 0 acts only right after returning from an ad. It consumes returnFromAd and either
     * shows the unlock dialog or schedules a ShareUnlockRetry after 1000 ms. Calls with tryCount
     * up to 2 check the reward again and schedule another retry if it is not set yet; larger
     * counts stop.
     */
    public final void checkShareUnlock(final int tryCount) {
        Log.i("CollageActivity", "checkShareUnlock tryCount: " + tryCount);
        if (tryCount == DEFAULT_VALUE) {
            if (returnFromAd) {
                returnFromAd = false;
                if (AdRewardState.getInstance().rewarded) {
                    // The reward flag is cleared before showing the dialog, so one reward shows
                    // the dialog only once.
                    AdRewardState.getInstance().rewarded = false;
                    showUnlockedDialog();
                } else {
                    int delayMillis = 1000;
                    collageView.postDelayed(new ShareUnlockRetry(this, tryCount, 0), delayMillis);
                }
            }
        } else if (tryCount <= 2) {
            if (AdRewardState.getInstance().rewarded) {
                AdRewardState.getInstance().rewarded = false;
                showUnlockedDialog();
            } else {
                int delayMillis = 1000;
                collageView.postDelayed(new ShareUnlockRetry(this, tryCount, 1), delayMillis);
            }
        }
    }
}
