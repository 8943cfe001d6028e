/*
 * Checks that CombineActivity saves, shares and returns a combined picture. setUp writes a red
 * 100x50 PNG and a blue 50x25 PNG under the cache's storedimages folder, hands their names to
 * DataTransferHelper and empties FileProvider's cache. open sets the static combine orientation
 * before building the activity, then runs one frame. frame idles the main looper and draws the
 * whole window, and the tests run several frames after a click before checking results. save types
 * a name into the name dialog, confirms it, checks the toast and decodes the saved JPEG.
 */
package com.obletix.imagecombinersource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.obletix.imagecombiner.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class CombineActivityTest {

    /** An image of one colour, stored as the older editor stores the images it is given. */
    static void storeImage(Context context, String fileName, int width, int height, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        // The files go into storedimages under the cache dir with no extension, though their
        // content is PNG.
        File folder = new File(context.getCacheDir(), "storedimages");
        folder.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(folder, fileName))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** One screen frame: the pending layout, then a draw of the whole window. */
    static void frame(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        // The window is drawn into a throwaway bitmap of its own size; only the draw pass matters,
        // not the pixels.
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    @Before
    public void setUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        storeImage(context, "redImage0001", 100, 50, 0xffff0000);
        storeImage(context, "blueImage001", 50, 25, 0xff0000ff);
        ArrayList<StringAndDoubleInt> images = new ArrayList<StringAndDoubleInt>();
        images.add(new StringAndDoubleInt("redImage0001", 0, 2));
        images.add(new StringAndDoubleInt("blueImage001", 0, 2));
        DataTransferHelper.setImagesToCombine(images);
        // Sharing and picking both make content Uris, so the provider's cached roots from an
        // earlier test are dropped.
        Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    private CombineActivity open(int orientation, Intent intent) {
        // The orientation is a static field set before the activity is built, so the activity sees
        // it when it starts.
        DataTransferHelper.combineOrientation = orientation;
        CombineActivity activity = Robolectric.buildActivity(CombineActivity.class, intent).setup().get();
        frame(activity);
        return activity;
    }

    /**
     * Saves under the given name through the name dialog and returns the saved picture. Only its
     * size is checked: under Robolectric's native canvas, drawBitmap into a destination rectangle
     * (the panel's only way of drawing) leaves no pixels.
     */
    private Bitmap save(CombineActivity activity, String name) {
        activity.findViewById(R.id.buttonSave).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) shadowOf(dialog).getView()).setText(name);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Five frames run before the toast and the file are checked, leaving the save time to
        // finish.
        for (int i = 0; i < 5; i++) {
            frame(activity);
        }
        // The toast is compared with Russian text, so the check depends on that language's strings
        // being the ones resolved.
        assertEquals("Изображение сохранено в хранилище", ShadowToast.getTextOfLatestToast());
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Image Combiner/" + name + ".jpg");
        return BitmapFactory.decodeFile(saved.getAbsolutePath());
    }

    @Test
    public void savesTheImagesStackedWithMargins() {
        CombineActivity activity = open(DataTransferHelper.COMBINE_VERTICAL, null);
        activity.findViewById(R.id.buttonMargin).performClick();
        Bitmap stacked = save(activity, "stacked");
        assertEquals(100, stacked.getWidth());
        // The result is 100x75: the red image's width, and its height 50 plus the blue's 25.
        assertEquals(75, stacked.getHeight());
    }

    @Test
    public void savesTheImagesSideBySideStretched() {
        CombineActivity activity = open(DataTransferHelper.COMBINE_HORIZONTAL, null);
        activity.findViewById(R.id.buttonStretch).performClick();
        Bitmap sideBySide = save(activity, "sideBySide");
        assertEquals(200, sideBySide.getWidth());
        // Stretched to the red's height of 50, the 50x25 blue becomes 100x50, so the row is
        // 100+100 = 200 wide and 50 high.
        assertEquals(50, sideBySide.getHeight());

        activity.findViewById(R.id.buttonShare).performClick();
        for (int i = 0; i < 5; i++) {
            frame(activity);
        }
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Sharing starts a chooser whose inner intent is a send carrying a content Uri.
        assertEquals("content", ((android.net.Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
    }

    @Test
    public void aPickerAttachesTheCombinedPicture() {
        // With isPicker set, Save does not open the name dialog; the activity finishes with the
        // picture as its result.
        Intent pick = new Intent(RuntimeEnvironment.getApplication(), CombineActivity.class).putExtra("isPicker", true);
        CombineActivity activity = open(DataTransferHelper.COMBINE_VERTICAL, pick);
        activity.findViewById(R.id.buttonSave).performClick();
        // Frames run until the activity is finishing, at most five of them.
        for (int i = 0; i < 5 && !activity.isFinishing(); i++) {
            frame(activity);
        }
        assertTrue(activity.isFinishing());
        Intent result = shadowOf(activity).getResultIntent();
        assertTrue(result.getBooleanExtra("isAttachement", false));
        // The result is marked by the isAttachement extra and carries the picture as a content
        // Uri.
        assertEquals("content", result.getData().getScheme());
    }
}
