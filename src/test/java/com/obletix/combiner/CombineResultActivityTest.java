/*
 * Drives the combine result screen through Robolectric, from a two-image list stored before each
 * test to the combined bitmap, dividing lines, saving, sharing, returning a result to a picker
 * caller, and the interstitial that can come first. Most tests reach the result screen by tapping
 * Combine in the editor and then building the activity the editor started. Waits use
 * CombineTestImages.waitFor, since the bitmap and file work can finish after setup returns. Static
 * state that outlives one test in the same JVM is reset or set explicitly in each test: the stored
 * list, its save time, FileProvider's root cache and the interstitial flags.
 */
package com.obletix.combiner;

import static com.obletix.combiner.CombineTestImages.item;
import static com.obletix.combiner.CombineTestImages.png;
import static com.obletix.combiner.CombineTestImages.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;

import org.robolectric.RuntimeEnvironment;

import com.obletix.ads.ui.InterstitialAdLauncher;
import com.obletix.ads.ui.InterstitialLaunchActivity;
import com.obletix.imagecombiner.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class CombineResultActivityTest {
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Clears the static stored list and resets its save time to 0, so each test starts as a
        // new process would instead of seeing a list left by an earlier test.
        CombineTestImages.forgetStoredList(0);
        // Uris built later must resolve against this test's data folder, not against roots cached
        // by an earlier test.
        CombineTestImages.clearFileProviderCache();
        ArrayList<CombineImageData> list = new ArrayList<CombineImageData>();
        // Red is 100x50 and blue is 50x50, so the two share a height but not a width; every size
        // and pixel check below relies on these numbers and colours.
        list.add(item(context, png(context, "red.png", 100, 50, 0xffff0000), "red"));
        list.add(item(context, png(context, "blue.png", 50, 50, 0xff0000ff), "blue"));
        CombineHelper.setCombineArray(context, list);
    }

    /**
     * Returns only once combinedBitmap is set; waitFor idles the main looper and polls every 25
     * ms, failing after 200 tries.
     */
    private CombineResultActivity open(Intent intent) throws Exception {
        CombineResultActivity result = Robolectric.buildActivity(CombineResultActivity.class, intent).setup().get();
        waitFor(() -> result.combinedBitmap != null);
        return result;
    }

    private CombineResultActivity openFromEditor() throws Exception {
        CombineEditorActivity editor = Robolectric.buildActivity(CombineEditorActivity.class).setup().get();
        // The editor loads the stored list from setUp, so two items means both images are ready.
        waitFor(() -> editor.dataList.size() == 2);
        // Within the interstitial's interval.
        InterstitialAdLauncher.timeToShowFsAd = false;
        // With the flag false, Combine starts the result screen directly, so the next started
        // activity is the result screen.
        editor.findViewById(R.id.buttonCombine).performClick();
        return open(shadowOf(editor).getNextStartedActivity());
    }

    @Test
    public void combinesVerticallyAndHorizontallyWithAndWithoutLines() throws Exception {
        // Vertical stacking scales blue to the shared width of 100, which makes it 100x100: height
        // 50 + 100 = 150, with red above y 50 and blue below it.
        CombineResultActivity result = openFromEditor();
        Bitmap stacked = result.combinedBitmap;
        assertEquals(100, stacked.getWidth());
        assertEquals(150, stacked.getHeight());
        assertEquals(0xffff0000, stacked.getPixel(50, 25));
        assertEquals(0xff0000ff, stacked.getPixel(50, 100));

        // Horizontal joining uses the shared height of 50: red stays 100x50 and blue 50x50, so the
        // width is 150 and blue fills x 100 to 149.
        result.findViewById(R.id.buttonHorizontal).performClick();
        waitFor(() -> result.combinedBitmap.getWidth() == 150);
        assertEquals(50, result.combinedBitmap.getHeight());
        assertEquals(0xff0000ff, result.combinedBitmap.getPixel(125, 25));

        // Size index 15 is 8 % of the shared side: 4 px of 50.
        result.combineLine.lineSize = 15;
        result.combineLine.lineColor = 0xff00ff00;
        result.onLineChange(result.combineLine);
        // The 4 px line covers x 100 to 103, so the width grows to 154, x 102 is green and blue
        // now starts at x 104.
        waitFor(() -> result.combinedBitmap.getWidth() == 154);
        assertEquals(0xff00ff00, result.combinedBitmap.getPixel(102, 25));
        assertEquals(0xff0000ff, result.combinedBitmap.getPixel(110, 25));

        // In vertical mode the shared side is the width, 100, so the same index gives 8 px: height
        // 150 + 8 = 158, and the line covers y 50 to 57.
        result.findViewById(R.id.buttonVertical).performClick();
        waitFor(() -> result.combinedBitmap.getHeight() == 158);
        assertEquals(0xff00ff00, result.combinedBitmap.getPixel(50, 52));
    }

    @Test
    public void aLineGivenOnlyASizeIsBlack() throws Exception {
        CombineResultActivity result = openFromEditor();
        result.combineLine.lineSize = 15;
        // In the default vertical layout the line adds 8 px at y 50 to 57; no colour was set, yet
        // y 52 must be opaque black.
        result.onLineChange(result.combineLine);
        waitFor(() -> result.combinedBitmap.getHeight() == 158);
        assertEquals(0xff000000, result.combinedBitmap.getPixel(50, 52));
    }

    @Test
    public void savesToThePicturesFolderAndShares() throws Exception {
        CombineResultActivity result = openFromEditor();
        // The save target is SAVE_FOLDER inside the public Pictures directory, and one save must
        // leave exactly one file there.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                CombineResultActivity.SAVE_FOLDER);
        result.findViewById(R.id.buttonSave).performClick();
        waitFor(() -> folder.list() != null && folder.list().length == 1);
        assertTrue(folder.list()[0].endsWith(".jpg"));

        result.findViewById(R.id.buttonShare).performClick();
        // The share activity can start after file work finishes, so the test peeks until an intent
        // appears and only then takes it.
        waitFor(() -> shadowOf(result).peekNextStartedActivity() != null);
        Intent share = shadowOf(result).getNextStartedActivity();
        // The share intent may arrive wrapped in a chooser; in that case the ACTION_SEND intent is
        // the chooser's EXTRA_INTENT.
        if (Intent.ACTION_CHOOSER.equals(share.getAction())) {
            share = share.getParcelableExtra(Intent.EXTRA_INTENT);
        }
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(CombineImageData.hasCombinedImageBeenSavedShared);
    }

    @Test
    public void aPickLaunchReturnsTheCombinedImageToItsCaller() throws Exception {
        // EXTRA_IS_PICKER makes Combine start the result screen for a result with
        // REQUEST_PICK_RESULT, not as a plain start.
        Intent pick = new Intent(context, CombineEditorActivity.class).putExtra(CombineEditorActivity.EXTRA_IS_PICKER, true);
        CombineEditorActivity editor = Robolectric.buildActivity(CombineEditorActivity.class, pick).setup().get();
        waitFor(() -> editor.dataList.size() == 2);
        editor.findViewById(R.id.buttonCombine).performClick();
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(CombineEditorActivity.REQUEST_PICK_RESULT, started.requestCode);

        CombineResultActivity result = open(started.intent);
        // In picker mode, Share finishes the result screen and leaves a result intent flagged
        // isAttachement with a content Uri.
        result.findViewById(R.id.buttonShare).performClick();
        waitFor(result::isFinishing);
        Intent attached = shadowOf(result).getResultIntent();
        assertTrue(attached.getBooleanExtra("isAttachement", false));
        assertEquals("content", attached.getData().getScheme());

        // Feeding that result back must make the editor finish with RESULT_OK and pass the same
        // Uri on to its own caller.
        shadowOf(editor).receiveResult(started.intent, shadowOf(result).getResultCode(), attached);
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertEquals(attached.getData(), shadowOf(editor).getResultIntent().getData());
    }

    @Test
    public void aFreeUserSeesTheInterstitialAndThenTheResult() throws Exception {
        // No interstitial shown yet in this process.
        Field shownAt = InterstitialAdLauncher.class.getDeclaredField("fsAdShownAtTime");
        // fsAdShownAtTime is private and static, so reflection sets it to 0; the wait below then
        // polls until timeToShowFsAd turns true.
        shownAt.setAccessible(true);
        shownAt.set(null, 0L);
        CombineEditorActivity editor = Robolectric.buildActivity(CombineEditorActivity.class).setup().get();
        // Both conditions must hold before the click, because the flag decides which activity
        // Combine starts.
        waitFor(() -> editor.dataList.size() == 2 && InterstitialAdLauncher.timeToShowFsAd);
        editor.findViewById(R.id.buttonCombine).performClick();
        Intent ad = shadowOf(editor).getNextStartedActivity();
        assertEquals(InterstitialLaunchActivity.class.getName(), ad.getComponent().getClassName());

        // The launcher finishes by itself and then starts the result screen; opening that screen
        // confirms it still produces a bitmap.
        InterstitialLaunchActivity launcher = Robolectric.buildActivity(InterstitialLaunchActivity.class, ad).setup().get();
        waitFor(launcher::isFinishing);
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(CombineResultActivity.class.getName(), next.getComponent().getClassName());
        open(next);
    }
}
