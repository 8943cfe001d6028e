/*
 * Hosts a background eraser for one image, whose path arrives in the IMAGE_PATH extra. onCreate
 * sends the user to the splash screen when that extra is missing. Otherwise it binds the views and
 * wires listeners, and the panel reports history changes back through EraserPanelListener. It then
 * loads the image on a worker thread, turns off pan, zoom and rotation, and restores the sliders.
 * Undo and redo move the panel's actionEndIndex under its actionLock, and reset restores the
 * default tool values and saves the matching slider progress. The AI remove, add-sticker and
 * destroy paths each start a task on its own thread, and back with recorded actions asks before
 * leaving.
 */
package com.obletix.sticker.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.alexvasilkov.gestures.Settings;
import com.alexvasilkov.gestures.views.GestureFrameLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.obletix.ads.InHouseAds;
import com.obletix.firebase.FireAnalytics;
import com.obletix.help.MathHelper;
import com.obletix.help.SettingsHelper;
import com.obletix.imagecombinerfree.R;
import com.obletix.sticker.EraserAnalyticsHelper;
import com.obletix.view.ChessBoardView;
import com.obletix.view.ImageEraserPanel3;

import unnamed.AiRemoveCallback;
import unnamed.AiRemoveRequest;
import unnamed.AiRemoveTask;
import unnamed.BackdropSelectionListener;
import unnamed.BaseToolActivity;
import unnamed.CarouselListener;
import unnamed.DialogClickListener;
import unnamed.EraserActionTask;
import unnamed.EraserPanelListener;
import unnamed.EraserSeekBarListener;
import unnamed.GestureListener;
import unnamed.InterstitialAdLauncher;
import unnamed.LoadImageTask;
import unnamed.ScreenSetup;
import unnamed.SplashLauncher;
import unnamed.WindowHelper;

public class StickerEraserActivity04 extends BaseToolActivity implements View.OnClickListener, EraserPanelListener {
    public static final int DEFAULT_VALUE = 0;

    public ActionBar actionBar;
    public FirebaseAnalytics analytics;

    public ProgressDialog progressDialog;

    public GestureFrameLayout gestureFrame;
    public EreaserBackgroundPickerHelper toolPanelHelper;
    public ChessBoardView chessBoardView;

    public LinearLayout backgroundLayout;
    public LinearLayout eraserLayout;
    public LinearLayout zoomLayout;
    public LinearLayout wandLayout;
    public LinearLayout edgesLayout;
    public LinearLayout aiRemoveLayout;

    public LinearLayout undoButton;
    public LinearLayout redoButton;
    public LinearLayout resetButton;
    public LinearLayout aiRemoveButton;
    public ImageEraserPanel3 eraserPanel;
    public TextView redoText;
    public TextView undoText;
    public SeekBar sizeSeekBar;
    public SeekBar offsetSeekBar;
    public SeekBar edgesSeekBar;
    public SeekBar aiRemoveSeekBar;
    public SeekBar wandSeekBar;

    /**
     * From the IS_SHARE_SAVE extra; when true, the add-sticker menu item also runs the
     * interstitial ad check.
     */
    public boolean shareSaveFlag;

    /**
     * Same object as this, set in onCreate.
     */
    public StickerEraserActivity04 activity;

    /**
     * Always true, so the guard in onCreate depends only on whether an image path was passed.
     */
    public final boolean canEdit = true;
    /**
     * Wall-clock milliseconds taken in onCreate.
     */
    public long startTime = 0;
    public float zoomLevel = 1;

    /**
     * Kept in a final field so onDestroy removes the same instance it added.
     */
    public final GestureListener gestureListener = new GestureListener(1, this);
    public final CarouselListener carouselListener = new CarouselListener(23, this);
    /**
     * One instance serves the size, offset, edges and wand sliders; applySlider also calls it
     * directly.
     */
    public final EraserSeekBarListener seekBarListener = new EraserSeekBarListener(this, 1);


    // Lets the discard dialog leave without asking again.
    public static void goBack(StickerEraserActivity04 activity) {
        // superOnBackPressed is private, so this static method is the route for code that holds
        // only a reference to the activity.
        activity.superOnBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("StickerEraserL", "onCreate");

        analytics = FireAnalytics.getInstanceZombo(this);

        activity = this;
        startTime = System.currentTimeMillis();

        Bundle extras = getIntent().getExtras();
        boolean hasImage = false;

        // Needs both extras and a non-null IMAGE_PATH string.
        if (extras != null && extras.getString("IMAGE_PATH") != null) {
            hasImage = true;
        }

        // Returning here skips setContentView, so every view field stays null; onDestroy checks
        // eraserPanel and gestureFrame for that reason.
        if (!canEdit || !hasImage) {
            SplashLauncher.launch(activity);
            return;
        }

        ScreenSetup.apply(this);
        setContentView(R.layout.activity_sticker_eraser_04);
        WindowHelper.setup(this);
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.eraseBackground);
            actionBar.setElevation(0);
        }

        HorizontalScrollView hScroll = findViewById(R.id.scrollCarousel);
        LinearLayout carouselLayout = findViewById(R.id.stickerCarousel);
        // The helper is not stored; carousel taps reach carouselListener.
        new StickerCarouselHelper(carouselLayout, hScroll, carouselListener);

        gestureFrame = findViewById(R.id.gestureView);
        gestureFrame.getController().addOnStateChangeListener(gestureListener);


        undoButton = findViewById(R.id.buttonUndoL);
        redoButton = findViewById(R.id.buttonRedoL);
        resetButton = findViewById(R.id.buttonResetL);
        aiRemoveButton = findViewById(R.id.linearAiRemoveBack);
        edgesLayout = findViewById(R.id.linearSeekEdges);
        undoButton.setOnClickListener(this);
        redoButton.setOnClickListener(this);
        resetButton.setOnClickListener(this);
        aiRemoveButton.setOnClickListener(this);

        undoText = findViewById(R.id.buttonUndoText);
        redoText = findViewById(R.id.buttonRedoText);

        eraserLayout = findViewById(R.id.linearEraser);
        zoomLayout = findViewById(R.id.linearZoom);
        wandLayout = findViewById(R.id.linearWand);
        backgroundLayout = findViewById(R.id.linearBackground);
        aiRemoveLayout = findViewById(R.id.linearAiRemove);


        eraserPanel = findViewById(R.id.eraserPanel);

        // Lets the panel call updateUndoRedoLabels on this activity when its history changes.
        eraserPanel.setEraserPanelListener(this);

        sizeSeekBar = findViewById(R.id.seekSize);
        offsetSeekBar = findViewById(R.id.seekOffset);
        edgesSeekBar = findViewById(R.id.seekEdges);
        aiRemoveSeekBar = findViewById(R.id.seekAiRemove);
        wandSeekBar = findViewById(R.id.seekWandTolerance);

        // aiRemoveSeekBar gets no listener; its progress is read only when the AI remove button is
        // tapped.
        sizeSeekBar.setOnSeekBarChangeListener(seekBarListener);
        offsetSeekBar.setOnSeekBarChangeListener(seekBarListener);
        edgesSeekBar.setOnSeekBarChangeListener(seekBarListener);
        wandSeekBar.setOnSeekBarChangeListener(seekBarListener);

        chessBoardView = findViewById(R.id.chessBoardView);


        BackdropSelectionListener selectionListener = new BackdropSelectionListener(0, this);
        toolPanelHelper = new EreaserBackgroundPickerHelper(activity, backgroundLayout, selectionListener);

        // Shows the panel's history counts as they are before the image has loaded.
        updateUndoRedoLabels();


        // getExtras() is non-null here, because the early return above ran otherwise.
        String imagePath = getIntent().getExtras().getString("IMAGE_PATH");
        boolean isCircle = getIntent().getExtras().getBoolean("IS_CIRCLE");
        shareSaveFlag = getIntent().getExtras().getBoolean("IS_SHARE_SAVE");


        // The image is decoded off the UI thread; the task gets the path, the IS_CIRCLE flag and
        // 2.
        Thread updateThread = new Thread(new LoadImageTask(this, imagePath, isCircle, 2));
        updateThread.start();

        // Afterwards the gesture frame neither pans, zooms nor rotates.
        disableGestureFeatures();
        setupEraserUi();
    }


    public void disableGestureFeatures() {
        Settings settings = gestureFrame.getController().getSettings();

        settings.setPanEnabled(false);
        settings.setZoomEnabled(false);
        settings.setRotationEnabled(false);
    }

    /**
     * The sliders show the stored progress, or the panel's defaults when nothing was stored, and
     * the eraser tool is selected.
     */
    public void setupEraserUi() {
        applySlider(sizeSeekBar, SettingsHelper.getEreserSliderSize(this), 1, 100, eraserPanel.getmRevealSizeSet());
        applySlider(offsetSeekBar, SettingsHelper.getEreserSliderOffset(this), 0, 150, eraserPanel.getDeleteOffsetYDp());
        applySlider(edgesSeekBar, SettingsHelper.getEreserSliderBlur(this), 0, 10, eraserPanel.getmSmoothEdgeSize());
        applySlider(wandSeekBar, SettingsHelper.getEraserMagicWand(this), 5, 40, eraserPanel.getMagicWandTolerance());
        carouselListener.itemClicked(0);
    }

    /**
     * A stored value of -1 means nothing was saved, so the panel's current value is mapped to
     * progress over min..max; any other stored value, such as 42, is used as progress directly.
     * The listener then gets that progress with fromUser false.
     */
    private void applySlider(SeekBar seekBar, int stored, float min, float max, float value) {
        int progress = stored != -1 ? stored : MathHelper.getSliderValueForSetting(min, max, value);
        seekBar.setProgress(progress);
        seekBarListener.onProgressChanged(seekBar, progress, false);
    }

    /**
     * Builds the dialog directly rather than posting it, so callers such as onClick run on the UI
     * thread.
     */
    public void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setCancelable(false);
            progressDialog.setMessage(getString(R.string.pleaseWait));
            progressDialog.show();
        }
    }

    public void hideProgress() {
        // Posted to the UI thread so worker tasks can call it; nulling the field lets showProgress
        // build a new dialog next time.
        runOnUiSafeThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            }
        });
    }


    public void updateUndoRedoLabels() {
        String textUndo = getString(R.string.undo);
        String textRedo = getString(R.string.redo);

        // Undo counts actions up to actionEndIndex and redo counts those after it: 5 actions with
        // the end at 3 show Undo (3) and Redo (2).
        int undo = eraserPanel.getActionEndIndex();
        int redo = eraserPanel.getActionCount() - eraserPanel.getActionEndIndex();

        undoText.setText(textUndo + " (" + undo + ")");
        redoText.setText(textRedo + " (" + redo + ")");
    }


    @Override
    public void onBackPressed() {

        // Checks the total count, not actionEndIndex, so the dialog appears even when every action
        // has been undone.
        int eraserActions = eraserPanel.getActionCount();
        if (eraserActions > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(getString(R.string.discardReturnToCrop));
            builder.setPositiveButton(R.string.yes, new DialogClickListener(14, this));
            // No closes the dialog and stays on this screen.
            builder.setNegativeButton(R.string.no, null);
            builder.create().show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {

        if (v.equals(undoButton)) {
            // Step back one action in the panel's history
            synchronized (eraserPanel.actionLock) {
                if (eraserPanel.actionEndIndex > 0) {
                    eraserPanel.actionEndIndex--;
                }
            }
            // Goes through the panel's listener, which onCreate set to this activity.
            EraserPanelListener panelListener = eraserPanel.eraserPanelListener;
            if (panelListener != null) {
                panelListener.updateUndoRedoLabels();
            }
            eraserPanel.invalidate();

        } else if (v.equals(redoButton)) {
            // Step forward one action in the panel's history
            synchronized (eraserPanel.actionLock) {
                // The index never passes actionCount, so redo stops after the last recorded
                // action.
                if (eraserPanel.actionEndIndex < eraserPanel.actionCount) {
                    eraserPanel.actionEndIndex++;
                }
            }
            EraserPanelListener panelListener = eraserPanel.eraserPanelListener;
            if (panelListener != null) {
                panelListener.updateUndoRedoLabels();
            }
            eraserPanel.invalidate();

        } else if (v.equals(resetButton)) {
            // Default tool values, written straight into the panel fields before their slider
            // progress is derived.
            eraserPanel.mRevealSizeSet = 30;
            eraserPanel.deleteOffsetYDp = 50;
            eraserPanel.mSmoothEdgeSize = 5;
            eraserPanel.magicWandTolerance = 20;

            int revealSizeProgress = MathHelper.getSliderValueForSetting(1, 100, eraserPanel.getmRevealSizeSet());
            sizeSeekBar.setProgress(revealSizeProgress);
            // Each setting gets its own editor, and commit() writes the value to disk before
            // returning.
            SharedPreferences.Editor prefEdit = PreferenceManager.getDefaultSharedPreferences(activity).edit();
            prefEdit.putInt("ereserSliderSize", revealSizeProgress);
            prefEdit.commit();

            int deleteOffsetPrefs = MathHelper.getSliderValueForSetting(0, 150, eraserPanel.getDeleteOffsetYDp());
            offsetSeekBar.setProgress(deleteOffsetPrefs);
            prefEdit = PreferenceManager.getDefaultSharedPreferences(activity).edit();
            prefEdit.putInt("ereserSliderOffset", deleteOffsetPrefs);
            prefEdit.commit();

            int smoothEdgesPrefs = MathHelper.getSliderValueForSetting(0, 10, eraserPanel.getmSmoothEdgeSize());
            edgesSeekBar.setProgress(smoothEdgesPrefs);
            prefEdit = PreferenceManager.getDefaultSharedPreferences(activity).edit();
            prefEdit.putInt("ereserSliderBlur", smoothEdgesPrefs);
            prefEdit.commit();

            int magicWandPrefs = MathHelper.getSliderValueForSetting(5, 40, eraserPanel.getMagicWandTolerance());
            wandSeekBar.setProgress(magicWandPrefs);
            prefEdit = PreferenceManager.getDefaultSharedPreferences(activity).edit();
            prefEdit.putInt("eraserMagicWand", magicWandPrefs);
            prefEdit.commit();

            // Progress 0 gives full confidence, 100, on the next AI remove.
            aiRemoveSeekBar.setProgress(0);


            eraserPanel.invalidate();

            // Highlight the first backdrop and select it, through the same listener a tap would use
            toolPanelHelper.reset();


        } else if (v.equals(aiRemoveButton)) {
            int progress = aiRemoveSeekBar.getProgress();
            // The slider is inverted and clamped to 2..100: progress 0 gives 100, progress 99
            // gives 1, which becomes 2.
            int confidence = 100 - progress;
            if (confidence > 100) confidence = 100;
            if (confidence < 2) confidence = 2;

            Log.i("StickerEraserL", "confidence: " + confidence);

            AiRemoveCallback callback = new AiRemoveCallback(
                    0,
                    this
            );

            // The callback is attached to the request before the task that carries it starts.
            AiRemoveRequest request = new AiRemoveRequest(8, false);
            request.callback = callback;

            // The dialog is shown before the worker starts, so it is up while the removal runs.
            showProgress();

            // Runs with the clamped confidence, 5 and false, on its own thread.
            AiRemoveTask executor = new AiRemoveTask(this, request, confidence,5,false);

            Thread updateThread = new Thread(executor);
            updateThread.start();

            // Logs an AUTO eraser event through the shared helper instance.
            EraserAnalyticsHelper.getInstance().checkLogEvent(activity, EraserAnalyticsHelper.EraserLogEvent.AUTO);
        }


    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_eraser, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle item selection
        int itemId = item.getItemId();
        // The toolbar home button follows the back path, including the discard dialog.
        if (itemId == android.R.id.home) {
            onBackPressed();
            return true;
        }
        if (itemId == R.id.menu_add_sticker) {
            // Same guard as showProgress, so repeated taps do not stack dialogs.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(activity);
                progressDialog.setCancelable(false);
                progressDialog.setMessage(getString(R.string.pleaseWait));
                progressDialog.show();
            }

            // The ad check comes before the task thread starts.
            if (shareSaveFlag) {
                InterstitialAdLauncher.checkInterstitialAdWithPaywall(activity);
            }

            // The task with code 1 runs on a worker thread while the dialog blocks input.
            Thread updateThread = new Thread(new EraserActionTask(this, 1));
            updateThread.start();

            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onDestroy() {
        // eraserPanel is null when onCreate returned early; otherwise the code 0 task starts on
        // its own thread as the activity is torn down.
        if (eraserPanel != null) {
            Thread updateThread = new Thread(new EraserActionTask(this, 0));
            updateThread.start();
        }

        if (gestureFrame != null) {
            gestureFrame.getController().removeOnStateChangeListener(gestureListener);
        }

        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        // A static flag from InHouseAds decides whether ad visibility is refreshed on each resume.
        if (InHouseAds.checkShowAds) {
            updateAdVisibility(false);
        }

        com.obletix.ads.ui.InterstitialAdLauncher.checkInterstitialAdStatus(activity);
    }

    /**
     * Calls the base back handling and skips the override above, so no dialog is shown.
     */
    private void superOnBackPressed() {
        super.onBackPressed();
    }


}
