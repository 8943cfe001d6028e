/*
 * Drives the image-combining editor: adding picked images, sorting, dragging to reorder, removing,
 * rotating, per-image and all-image quality settings, and cropping. Each test seeds the stored
 * list with CombineHelper.setCombineArray before opening the editor, then checks both the editor's
 * dataList and what CombineHelper reads back. The stored list is written off the main thread, so
 * the checks on it poll until it matches.
 */
package com.obletix.combiner;

import static com.obletix.combiner.CombineTestImages.names;
import static com.obletix.combiner.CombineTestImages.png;
import static com.obletix.combiner.CombineTestImages.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.obletix.imagecombiner.R;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CombineEditorActivityTest {
    private Context context;
    private CombineEditorActivity editor;

    @Before
    public void setUp() throws Exception {
        // Resetting the sort flag makes the first press of the sort button sort A to Z.
        context = RuntimeEnvironment.getApplication();
        CombineTestImages.forgetStoredList(0);
        CombineHelper.isSortedAz = false;
    }

    /**
     * Saves the given list and opens the editor, which loads it in the background; the wait ends
     * once every stored row is in dataList.
     */
    private void open(ArrayList<CombineImageData> stored) throws Exception {
        CombineHelper.setCombineArray(context, stored);
        editor = Robolectric.buildActivity(CombineEditorActivity.class).setup().get();
        waitFor(() -> editor.dataList.size() == stored.size());
    }

    /**
     * An exact 480 by 2000 layout gives the list room to bind its rows, so the view holder asked
     * for exists.
     */
    private RecyclerView.ViewHolder row(int position) {
        RecyclerView list = editor.findViewById(R.id.recyclerCombine);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list.findViewHolderForAdapterPosition(position);
    }

    private void click(int position, int button) {
        row(position).itemView.findViewById(button).performClick();
    }

    private void waitForStored(String... expected) throws Exception {
        // Polls because the editor saves the list in the background after each change.
        waitFor(() -> names(CombineHelper.getCombineArray(context)).equals(Arrays.asList(expected)));
    }

    /** The stored list as a new process reads it back. */
    private ArrayList<CombineImageData> afterARestart() {
        try {
            CombineTestImages.forgetStoredList(System.currentTimeMillis());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return CombineHelper.getCombineArray(context);
    }

    @Test
    public void addSortReorderAndRemove() throws Exception {
        open(new ArrayList<CombineImageData>());
        editor.findViewById(R.id.buttonCombine).performClick();
        assertEquals(editor.getString(R.string.select2images), ShadowToast.getTextOfLatestToast());
        // With fewer than two images, combining only shows a toast and starts nothing.
        assertNull(shadowOf(editor).getNextStartedActivity());
        editor.findViewById(R.id.buttonAddImage).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(CombineEditorActivity.REQUEST_ADD_IMAGES, picker.requestCode);
        Intent picked = new Intent();
        // The three picked images are listed as b, a, c, and they are stored in that picked order.
        ClipData clip = ClipData.newRawUri("", png(context, "b.png", 20, 10, 0xffff0000));
        clip.addItem(new ClipData.Item(png(context, "a.png", 20, 10, 0xff00ff00)));
        clip.addItem(new ClipData.Item(png(context, "c.png", 20, 10, 0xff0000ff)));
        picked.setClipData(clip);
        shadowOf(editor).receiveResult(picker.intent, Activity.RESULT_OK, picked);
        waitFor(() -> editor.dataList.size() == 3);
        waitForStored("b", "a", "c");

        editor.findViewById(R.id.buttonSort).performClick();
        // The first press sorts A to Z and the second reverses it.
        assertEquals(Arrays.asList("a", "b", "c"), names(editor.dataList));
        editor.findViewById(R.id.buttonSort).performClick();
        assertEquals(Arrays.asList("c", "b", "a"), names(editor.dataList));
        waitForStored("c", "b", "a");

        RecyclerView list = editor.findViewById(R.id.recyclerCombine);
        // The first move takes c from row 0 to row 1, giving b, c, a; the second takes it on to
        // row 2, giving b, a, c.
        editor.adapter.dragCallback.onMove(list, row(0), row(1));
        editor.adapter.dragCallback.onMove(list, row(1), row(2));
        // Ending the drag is what gets the new order saved.
        editor.adapter.dragCallback.clearView(list, row(2));
        assertEquals(Arrays.asList("b", "a", "c"), names(editor.dataList));
        waitForStored("b", "a", "c");

        // Removing row 1 drops "a".
        click(1, R.id.buttonRemove);
        assertEquals(Arrays.asList("b", "c"), names(editor.dataList));
        waitForStored("b", "c");
        assertEquals(Arrays.asList("b", "c"), names(afterARestart()));
    }

    @Test
    public void rotateCropAndQuality() throws Exception {
        // Per the size rule checked in CombineHelperTest, 2100 px wide gets all three quality
        // options and 1500 px gets two.
        Uri wide = png(context, "wide.png", 2100, 900, 0xffff0000);
        ArrayList<CombineImageData> stored = new ArrayList<CombineImageData>();
        stored.add(CombineTestImages.item(context, wide, "wide"));
        stored.add(CombineTestImages.item(context, png(context, "medium.png", 1500, 600, 0xff00ff00), "medium"));
        open(stored);

        click(1, R.id.buttonRotate);
        CombineImageData medium = editor.dataList.get(1);
        // Rotation runs in the background; it is done when the row reports 90 degrees and its
        // thumbnail has turned portrait.
        waitFor(() -> medium.rotation == 90 && medium.thumbnail.getWidth() < medium.thumbnail.getHeight());

        // The wide image offers low, high and native, the medium one low and high (the default).
        assertEquals(1, medium.quality);
        click(0, R.id.buttonSettings);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.radioNative).performClick();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Without apply-to-all, the change reaches only the row whose settings were opened.
        assertEquals(2, editor.dataList.get(0).quality);
        assertEquals(1, medium.quality);
        click(0, R.id.buttonSettings);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.radioLow).performClick();
        dialog.findViewById(R.id.checkApplyToAll).performClick();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, editor.dataList.get(0).quality);
        // With apply-to-all, low is set on every row.
        assertEquals(0, medium.quality);

        click(0, R.id.buttonCrop);
        ShadowActivity.IntentForResult crop = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(CombineEditorActivity.REQUEST_CROP, crop.requestCode);
        assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        // Runs the real crop screen with the editor's intent. It finishes by itself, and its
        // result is fed back to the editor.
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        waitFor(cropper::isFinishing);
        Intent cropped = shadowOf(cropper).getResultIntent();
        shadowOf(editor).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), cropped);
        CombineImageData first = editor.dataList.get(0);
        waitFor(() -> first.wasCropped);
        // The row now loads from the cropped file instead of the original.
        assertEquals(cropped.getData(), first.uriToLoadBitmap);
        assertFalse(wide.equals(first.uriToLoadBitmap));
        assertTrue(new java.io.File(first.uriToLoadBitmap.getPath()).exists());
        // After a restart the cropped row keeps the name it had before the crop.
        waitFor(() -> first.uriToLoadBitmap.equals(afterARestart().get(0).uriToLoadBitmap));
        assertEquals(Arrays.asList("wide", "medium"), names(afterARestart()));
    }
}
