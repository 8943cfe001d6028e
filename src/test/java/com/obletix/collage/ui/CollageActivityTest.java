/*
 * Drives the collage screen end to end under Robolectric: choosing layouts and unlocking locked
 * pro ones with a rewarded video, importing an image and exporting the collage, menu actions,
 * results that arrive after a recreation, and an image shared in from another app. The helpers
 * share the one controller that start() creates, so a test can pause, resume, recreate or destroy
 * the same activity. Background work is awaited by polling while the main looper is idled, because
 * its results are posted back to the main thread.
 */
package com.obletix.collage.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;

import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;

import com.obletix.ads.ui.InterstitialLaunchActivity;
import com.obletix.collage.data.CollageHelper;
import com.obletix.collage.data.CollageLayout;
import com.obletix.collage.data.CollagePresetsLoader;
import com.obletix.collage.storage.CollageStorage;
import com.obletix.colorpick.ui.ColorPickActivity;
import com.obletix.help.SettingsHelper;
import com.obletix.imagecombinerfree.R;
import com.warkiz.widget.IndicatorSeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageActivityTest {

    /**
     * Set by start() and reused by the tests to move that activity through its lifecycle; a later
     * start() replaces it.
     */
    private ActivityController<CollageActivity> controller;

    private CollageActivity start() {
        controller = Robolectric.buildActivity(CollageActivity.class).setup();
        // CollageRunnable 13 runs 100 ms after onCreate.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return controller.get();
    }

    /**
     * Polls up to 200 times, 20 ms apart (about four seconds), idling the main looper after each
     * sleep so callbacks posted by background threads get to run. If the condition is still false
     * after that, the final assertTrue fails the test.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Sends a press and a release at the same point and the same time, which the view sees as a
     * tap on the cell under (x, y). The idle lets anything the tap posts, such as a dialog,
     * appear.
     */
    private static void tap(CollageView view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Writes a 40 by 20 solid red PNG into the cache folder and returns its file URI. Each call
     * overwrites the same "red.png".
     */
    private static Uri redPng() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "red.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /**
     * Without a measure and layout pass the RecyclerView has no bound rows, and
     * findViewHolderForAdapterPosition would return null for the item being clicked.
     */
    private static void selectLayout(CollageActivity activity, int index) {
        activity.listView.scrollToPosition(index);
        activity.listView.measure(2000, 200);
        activity.listView.layout(0, 0, 2000, 200);
        activity.listView.findViewHolderForAdapterPosition(index).itemView
                .findViewById(R.id.collageImage).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aLayoutIsChosenAndAProLayoutStaysLockedUntilARewardedVideo() {
        CollageActivity activity = start();
        ArrayList<CollageLayout> layouts = CollagePresetsLoader.getCollagePresets();
        // The screen opens on the first preset.
        assertSame(layouts.get(0), activity.collageView.getCollageLayout());

        selectLayout(activity, 1);
        assertSame(layouts.get(1), activity.collageView.getCollageLayout());

        int locked = 0;
        // Finds the first preset marked as a locked pro layout. The loop relies on the preset list
        // containing at least one.
        while (!layouts.get(locked).isLockedPro()) {
            locked++;
        }
        assertTrue(CollageHelper.areLayoutsLocked(activity));
        selectLayout(activity, locked);
        // The locked layout is refused: the previous choice stays, and a dialog offering the video
        // is shown instead.
        assertSame(layouts.get(1), activity.collageView.getCollageLayout());
        ShadowDialog.getLatestDialog().findViewById(R.id.linearWatchAd).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Back from the video: the reward unlocks the layouts for a day.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(CollageHelper.areLayoutsLocked(activity));
        selectLayout(activity, locked);
        assertSame(layouts.get(locked), activity.collageView.getCollageLayout());

        // An unlock 23 hours old still holds and one 25 hours old has run out, which brackets the
        // one-day window.
        long hour = 60 * 60 * 1000;
        SettingsHelper.setCollageUnlockTime(activity, System.currentTimeMillis() - 23 * hour);
        assertFalse(CollageHelper.areLayoutsLocked(activity));
        SettingsHelper.setCollageUnlockTime(activity, System.currentTimeMillis() - 25 * hour);
        assertTrue(CollageHelper.areLayoutsLocked(activity));
    }

    @Test
    public void aPickedImageFillsTheCellNextExportsTheCollageComesBackAndClears() throws Exception {
        // FileProvider keeps the folders of the first test that used it; this test has its own.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        CollageActivity activity = start();
        CollageView view = activity.collageView;
        // The view gets a 400 by 800 size so that the tap at (200, 200) falls inside the first
        // cell.
        view.layout(0, 0, 400, 800);
        tap(view, 200, 200);
        // Tapping an empty cell opens the import sheet as a fragment tagged "import".
        DialogFragment sheet = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("import");
        sheet.getDialog().findViewById(R.id.buttonSheetGallery).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(redPng()));
        // The picked image is decoded off the main thread, so the test waits for the cell count
        // rather than checking at once.
        waitFor(() -> view.getImagesCount() == 1);

        activity.findViewById(R.id.buttonNextL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Exporting writes exactly one image into the app's "myimages" folder.
        assertEquals(1, new File(activity.getFilesDir(), "myimages").list().length);
        // A free user sees the interstitial first; when it closes, the share opens.
        assertEquals(InterstitialLaunchActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Stands in for the interstitial closing: the share intent kept back for the ad is
        // launched now.
        CollageActHelper.launchStoredIntentForAd(activity);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());

        controller.pause().stop().destroy();
        // Destroying the screen stores the collage in the background; the test waits until the
        // store can be read.
        waitFor(() -> CollageStorage.getLastStoredData(activity) != null);
        CollageActivity again = start();
        // A fresh screen restores the image from the store.
        assertEquals(1, again.collageView.getImagesCount());
        again.findViewById(R.id.buttonClearL).performClick();
        assertEquals(0, again.collageView.getImagesCount());

        // A cleared collage is not brought back.
        controller.pause().stop().destroy();
        // Destroying a cleared collage removes the store, so the next start below begins empty.
        waitFor(() -> CollageStorage.getLastStoredData(again) == null);
        assertEquals(0, start().collageView.getImagesCount());
    }

    @Test
    public void theMenuRotatesResetsRoundsAndPicksALineColourFromTheImage() throws Exception {
        CollageActivity activity = start();
        CollageView view = activity.collageView;
        view.putBitmap(Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888));
        // A selected cell is needed for the rotate item to act on.
        view.selectedIndex = 0;
        shadowOf(activity).clickMenuItem(R.id.menu_rotate_image);
        // Rotation runs in the background; a 40 by 20 image turned a quarter turn becomes 20 px
        // wide.
        waitFor(() -> view.getCollageDataArray().get(0).bitmap.getWidth() == 20);

        view.setBorderColor(Color.RED);
        view.setLineWidth(0);
        shadowOf(activity).clickMenuItem(R.id.menu_reset_border);
        shadowOf(activity).clickMenuItem(R.id.menu_reset_lines);
        // Resetting puts the border back to white and the lines back to a width of 3.
        assertEquals(Color.WHITE, view.getBorderColor());
        assertEquals(3, view.getLineWidth());

        shadowOf(activity).clickMenuItem(R.id.menu_rounded_corners);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog corners = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog")).getDialog();
        ((IndicatorSeekBar) corners.findViewById(R.id.seekBarRoundedCorners)).setProgress(7);
        corners.findViewById(R.id.linearOk).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The seek bar's 7 is stored unchanged as the relative corner radius.
        assertEquals(Integer.valueOf(7), view.getRoundedCornersRel());

        // The line dialog's "pick from image" opens the picker on the collage (request 2001).
        shadowOf(activity).clickMenuItem(R.id.action_menu_divider);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("dialog"));
        final Integer[] picked = {null};
        // Calling the callback directly stands in for the "pick from image" button inside the line
        // dialog.
        activity.imageCallback.runColorPicker(color -> picked[0] = color);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ColorPickActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals(2001, pick.requestCode);
        // The colour in RESULT_COLOR is handed to the listener passed to runColorPicker.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("RESULT_COLOR", Color.BLUE));
        assertEquals(Integer.valueOf(Color.BLUE), picked[0]);
    }

    @Test
    public void afterRecreationTheOpenImportSheetStillImportsAndALateColourOrAnEmptyPickIsDropped() {
        // Starts a colour pick and leaves the import sheet open, then recreates the activity while
        // both are pending.
        CollageActivity activity = start();
        activity.collageView.layout(0, 0, 400, 800);
        tap(activity.collageView, 200, 200);
        activity.imageCallback.runColorPicker(color -> { });
        assertEquals(2001, shadowOf(activity).getNextStartedActivityForResult().requestCode);

        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        CollageActivity again = controller.get();
        // The listener given before the recreation is gone, so this late colour result has nowhere
        // to go and must be dropped without throwing.
        again.onActivityResult(2001, Activity.RESULT_OK, new Intent().putExtra("RESULT_COLOR", Color.BLUE));
        // A result with null data stands for an empty pick and is likewise ignored.
        again.onActivityResult(715, Activity.RESULT_OK, null);
        // The fragment manager restores the sheet after recreation; its gallery button must still
        // reach the new activity and start a chooser.
        DialogFragment sheet = (DialogFragment) again.getSupportFragmentManager().findFragmentByTag("import");
        sheet.getDialog().findViewById(R.id.buttonSheetGallery).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(again).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void anImageSharedToTheAppClosesTheOpenCollageAndOpensANewOneWithIt() throws Exception {
        CollageActivity open = start();
        // The flag lets the share screen go straight on with the image.
        PreferenceManager.getDefaultSharedPreferences(open).edit().putBoolean("splashInitComplete", true).commit();
        Intent share = new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, redPng());
        ShareToCollage shareScreen = Robolectric.buildActivity(ShareToCollage.class, share).setup().get();
        // Opening the share screen closes the collage that was already open.
        assertTrue(open.isFinishing());

        // The share screen copies the stream in the background and finishes once it has started
        // the collage screen.
        waitFor(shareScreen::isFinishing);
        Intent next = shadowOf(shareScreen).getNextStartedActivity();
        assertEquals(CollageActivity.class.getName(), next.getComponent().getClassName());
        Uri copy = next.getParcelableExtra("EXTRA_URI");
        // The collage is handed a URI to a non-empty local copy rather than the stream it was
        // sent.
        assertTrue(new File(copy.getPath()).length() > 0);
    }
}
