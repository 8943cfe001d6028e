/*
 * Drives the eraser screen on a 100 x 100 JPEG made in setUp, sending touches through the panel's
 * view coordinates and reading alpha from its current bitmap. viewX and viewY map image pixels to
 * view positions, drag sends one horizontal stroke across the image, and waitFor runs the main
 * looper until loading or processing in the background is done. The tests cover undo and redo,
 * restore, the magic wand, AI removal, reset, the slider ranges and saving a sticker.
 */
package com.obletix.sticker.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;

import com.obletix.imagecombinerfree.R;
import com.obletix.view.ImageEraserPanel3;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerEraserActivity04Test {
    private StickerEraserActivity04 activity;
    private ImageEraserPanel3 panel;

    /** A 100 x 100 red JPEG photo (no alpha) with a blue square (30..69) in the middle. */
    @Before
    public void setUp() throws Exception {
        Bitmap image = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.RED);
        for (int y = 30; y < 70; y++) {
            for (int x = 30; x < 70; x++) {
                image.setPixel(x, y, Color.BLUE);
            }
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG keeps no alpha, so the image starts fully opaque; quality 100 keeps the blue
            // square's colours close to exact.
            image.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StickerEraserActivity04.class);
        intent.putExtra("IMAGE_PATH", file.getPath());
        // visible() attaches the window, so the panel gets the real size that viewX and viewY
        // depend on.
        activity = Robolectric.buildActivity(StickerEraserActivity04.class, intent).setup().visible().get();
        panel = activity.eraserPanel;
        // The bitmap loads in the background; waitFor allows it about five seconds.
        waitFor(() -> panel.getCurrentBitmap() != null);
        // Offset 0 puts the brush right under the touch, so drag acts on the touched row.
        activity.offsetSeekBar.setProgress(0);
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        // The condition is checked before each sleep, so one that already holds costs nothing;
        // after 500 tries the final assertTrue fails the test.
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    private float viewX(float x) {
        // The image is fitted into the panel with its aspect kept and centred: for a 300 x 500
        // panel the scale is 3, the side margin 0 and the top margin 100, so image (50, 50) maps
        // to (150, 250).
        float scale = Math.min(panel.getWidth() / 100f, panel.getHeight() / 100f);
        return (panel.getWidth() - 100 * scale) / 2 + x * scale;
    }

    private float viewY(float y) {
        float scale = Math.min(panel.getWidth() / 100f, panel.getHeight() / 100f);
        return (panel.getHeight() - 100 * scale) / 2 + y * scale;
    }

    private void drag(float y) {
        // No move events come between down and up, so the stroke is the straight segment from x 5
        // to x 95 at row y.
        panel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, viewX(5), viewY(y), 0));
        panel.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, viewX(95), viewY(y), 0));
    }

    private int alphaAt(int x, int y) {
        return Color.alpha(panel.getCurrentBitmap().getPixel(x, y));
    }

    @Test
    public void eraseThenUndoAndRedoWithinTheHistory() {
        drag(50);
        assertEquals(0, alphaAt(50, 50));
        assertEquals(255, alphaAt(50, 10));

        // The second undo finds nothing left to undo and must leave the index at 0.
        activity.undoButton.performClick();
        activity.undoButton.performClick();
        assertEquals(0, panel.getActionEndIndex());
        assertEquals(255, alphaAt(50, 50));
        // Each label shows how many steps remain in its direction.
        assertEquals("Redo (1)", activity.redoText.getText().toString());

        activity.redoButton.performClick();
        // Likewise the second redo has nothing left to redo and leaves the index at 1.
        activity.redoButton.performClick();
        assertEquals(1, panel.getActionEndIndex());
        assertEquals(0, alphaAt(50, 50));
        assertEquals("Undo (1)", activity.undoText.getText().toString());
    }

    @Test
    public void restorePaintsTheOriginalBack() {
        drag(50);
        // Restore mode makes the second stroke paint the original back over the erased row, so
        // alpha returns to 255 and blue comes back within 1 of full.
        activity.findViewById(R.id.buttonUndeleteL).performClick();
        drag(50);
        assertEquals(255, alphaAt(50, 50));
        assertEquals(255, Color.blue(panel.getCurrentBitmap().getPixel(50, 50)), 1);
        // The restore stroke counts as its own step, after the erase.
        assertEquals(2, panel.getActionCount());
    }

    @Test
    public void magicWandClearsTheTappedColourArea() {
        // The tap lands on the blue square, so (31, 31) inside it clears while the red at (10, 10)
        // stays.
        activity.findViewById(R.id.buttonWandL).performClick();
        panel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, viewX(50), viewY(50), 0));
        panel.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, viewX(50), viewY(50), 0));
        assertEquals(0, alphaAt(31, 31));
        assertEquals(255, alphaAt(10, 10));
    }

    @Test
    public void aiRemoveClearsTheBackdropAsOneStep() throws Exception {
        activity.findViewById(R.id.buttonAiRemoveL).performClick();
        // The first button opens AI removal and this one runs it; the red backdrop at (5, 5)
        // clears, the blue centre stays, the whole change is a single history step and the
        // progress dialog field is null afterwards.
        activity.aiRemoveButton.performClick();
        waitFor(() -> panel.getActionCount() == 1);
        assertEquals(0, alphaAt(5, 5));
        assertEquals(255, alphaAt(50, 50));
        assertNull(activity.progressDialog);
    }

    @Test
    public void resetRestoresTheDefaultsAndTheFirstBackdrop() {
        activity.sizeSeekBar.setProgress(90);
        activity.findViewById(R.id.imageVioletCircle).performClick();
        // Picking the violet swatch selects backdrop position 9.
        assertEquals(9, activity.chessBoardView.getBackgroundPosition());

        activity.resetButton.performClick();
        // After reset the size slider reads 29 and the size is within 0.5 of 30, consistent with
        // progress 50 giving 50.5 below.
        assertEquals(30f, panel.getmRevealSizeSet(), 0.5f);
        assertEquals(29, activity.sizeSeekBar.getProgress());
        assertEquals(43, PreferenceManager.getDefaultSharedPreferences(activity).getInt("eraserMagicWand", -1));
        assertEquals(0, activity.chessBoardView.getBackgroundPosition());
    }

    @Test
    public void slidersMapProgressOntoTheirRanges() {
        activity.sizeSeekBar.setProgress(50);
        activity.wandSeekBar.setProgress(100);
        activity.edgesSeekBar.setProgress(100);
        // Progress 50 gives size 50.5, and progress 100 takes the wand tolerance to 40 and the
        // smooth edge to 10.
        assertEquals(50.5f, panel.getmRevealSizeSet(), 0.01f);
        assertEquals(40, panel.getMagicWandTolerance());
        assertEquals(10, panel.getmSmoothEdgeSize());
    }

    @Test
    public void addStickerWritesThePngAndOpensTheBlendScreen() throws Exception {
        // Erasing first gives the saved PNG transparency at (50, 50), so the check below shows
        // that alpha survives saving.
        drag(50);
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_add_sticker));
        // Saving runs in the background; peek leaves the queued intent in place for
        // getNextStartedActivity.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.obletix.blend.ui.BlendImageActivity", next.getComponent().getClassName());
        // EXTRA_URI is a file URI, so its path can be read straight from disk.
        Uri sticker = next.getParcelableExtra("EXTRA_URI");
        byte[] png = java.nio.file.Files.readAllBytes(new File(sticker.getPath()).toPath());
        Bitmap saved = android.graphics.BitmapFactory.decodeByteArray(png, 0, png.length);
        assertNotNull(saved);
        assertEquals(0, Color.alpha(saved.getPixel(50, 50)));
    }
}
