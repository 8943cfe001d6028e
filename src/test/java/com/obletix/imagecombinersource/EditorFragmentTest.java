/*
 * Checks EditorFragment's list of images to combine. A drag, a removal and a picked batch must
 * each leave CombineHelper's saved pairs in the same order as the visible rows, so that a row's
 * rotate button changes the image that row shows. openEditor clears the saved images, then stores
 * a green 40x30 image for each name and adds it. It writes the data to the cache, then adds a new
 * EditorFragment to a SherlockFragmentActivity with commitNow and idles the main looper. Drags are
 * made from raw MotionEvents sent to the list, and the removal calls the list's private remove
 * callback directly.
 */
package com.obletix.imagecombinersource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.galsaren.DragNDrop.DragNDropListView;
import com.galsaren.DragNDrop.RemoveListener;
import com.obletix.combiner.CombineTestImages;
import com.obletix.imagecombiner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Properties;

@RunWith(RobolectricTestRunner.class)
public class EditorFragmentTest {

    private static void touch(ListView list, int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, and the meta state is 0; the event is recycled
        // after dispatch because obtain takes it from a pool.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        list.dispatchTouchEvent(event);
        event.recycle();
    }

    /** The vertical middle of a row, in the list's coordinates. */
    private static int rowMiddle(ListView list, int row) {
        View child = list.getChildAt(row);
        // The middle is the mean of top and bottom: a row from 0 to 100 gives 50.
        return (child.getTop() + child.getBottom()) / 2;
    }

    /** The editor over the given stored images, in that order. */
    private static SherlockFragmentActivity openEditor(String... names) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Clearing first stops images left by an earlier test from joining the list.
        CombineHelper.clearSavedImages(context);
        for (String name : names) {
            CombineActivityTest.storeImage(context, name, 40, 30, 0xff00ff00);
            CombineHelper.addImageToCombine(name, name);
        }
        // The data is written before the fragment is added, and the fragment then shows one row
        // per name, three in the first test.
        CombineHelper.writeDataToCache(context);

        SherlockFragmentActivity activity = Robolectric.buildActivity(SherlockFragmentActivity.class).setup().get();
        // commitNow adds the fragment at once; the idle that follows runs the work it posted.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new EditorFragment(), "editor").commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void aDragReorderKeepsTheSavedPairsInStep() throws Exception {
        SherlockFragmentActivity activity = openEditor("imageAAAAAAA", "imageBBBBBBB", "imageCCCCCCC");

        ListView list = activity.findViewById(android.R.id.list);
        assertEquals(3, list.getChildCount());
        View grip = list.getChildAt(0).findViewById(R.id.ImageView01);
        // The touches sit at the horizontal centre of row 0's ImageView01, and only the vertical
        // position changes.
        int x = grip.getLeft() + grip.getWidth() / 2;
        touch(list, MotionEvent.ACTION_DOWN, x, rowMiddle(list, 0));
        touch(list, MotionEvent.ACTION_MOVE, x, rowMiddle(list, 1));
        // Down on row 0, a move to row 1 and up on row 2 drop the first image at the end.
        touch(list, MotionEvent.ACTION_UP, x, rowMiddle(list, 2));
        shadowOf(Looper.getMainLooper()).idle();

        // The first image now comes last, in the list and in the saved pairs; a rotation on the
        // first row lands on the pair that row shows.
        list.getChildAt(0).findViewById(R.id.imageRotate).performClick();
        // One rotate click on row 0 gives 90 degrees on the pair for image B, the image that row
        // now shows.
        ArrayList<CombineDataPairs> saved = CombineHelper.getSavedImageNames();
        assertEquals("imageBBBBBBB", saved.get(0).fileName);
        assertEquals("imageCCCCCCC", saved.get(1).fileName);
        assertEquals("imageAAAAAAA", saved.get(2).fileName);
        assertEquals(Integer.valueOf(90), saved.get(0).rotation);

        activity.findViewById(R.id.buttonCombine).performClick();
        // Combine copies the saved pairs in their order, with their rotation, into
        // DataTransferHelper, then starts CombineActivity.
        ArrayList<StringAndDoubleInt> toCombine = DataTransferHelper.getImagesToCombine();
        assertEquals("imageBBBBBBB", toCombine.get(0).fileName);
        assertEquals(Integer.valueOf(90), toCombine.get(0).rotation);
        assertEquals("imageAAAAAAA", toCombine.get(2).fileName);
        assertEquals(CombineActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRemovedRowGoesFromTheSavedPairsTooSoALaterRotationHitsItsOwnImage() throws Exception {
        SherlockFragmentActivity activity = openEditor("imageAAAAAAA", "imageBBBBBBB", "imageCCCCCCC");
        ListView list = activity.findViewById(android.R.id.list);
        Field remove = DragNDropListView.class.getDeclaredField("removeListener");
        remove.setAccessible(true);
        ((RemoveListener) remove.get(list)).onRemove(0);
        shadowOf(Looper.getMainLooper()).idle();

        list.getChildAt(0).findViewById(R.id.imageRotate).performClick();
        ArrayList<CombineDataPairs> saved = CombineHelper.getSavedImageNames();
        assertEquals(2, saved.size());
        assertEquals("imageBBBBBBB", saved.get(0).fileName);
        // With A removed, row 0 shows B, and the rotation lands on B's pair.
        assertEquals(Integer.valueOf(90), saved.get(0).rotation);
    }

    @Test
    public void aCancelledPickIsNoErrorAndAFailedBatchKeepsTheImagesBeforeIt() throws Exception {
        SherlockFragmentActivity activity = openEditor();
        EditorFragment editor = (EditorFragment) activity.getSupportFragmentManager().findFragmentByTag("editor");
        // A cancelled result with null data opens no dialog.
        editor.onActivityResult(1, Activity.RESULT_CANCELED, null);
        assertNull(ShadowDialog.getLatestDialog());

        // The second image of the batch cannot be read.
        ClipData clip = ClipData.newRawUri("images", CombineTestImages.png(activity, "good.png", 20, 20, 0xff00ff00));
        // The second item points at a file that does not exist in the cache dir.
        clip.addItem(new ClipData.Item(Uri.fromFile(new File(activity.getCacheDir(), "missing.png"))));
        Intent picked = new Intent();
        picked.setClipData(clip);
        editor.onActivityResult(1, Activity.RESULT_OK, picked);
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(ShadowDialog.getLatestDialog());
        // The failure shows a dialog, but the readable image before it stays as one row.
        assertEquals(1, ((ListView) activity.findViewById(android.R.id.list)).getChildCount());
        Properties index = new Properties();
        try (FileInputStream in = new FileInputStream(new File(activity.getCacheDir(), CombineHelper.savedImagesDataFile))) {
            index.loadFromXML(in);
        }
        // The index file is read as XML properties, and its single entry shows that only the
        // readable image was saved.
        assertEquals(1, index.size());
    }
}
