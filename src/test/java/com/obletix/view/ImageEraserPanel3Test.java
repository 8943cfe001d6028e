/*
 * Tests ImageEraserPanel3 directly on a 100 x 100 panel over a red 100 x 100 image, so view and
 * image pixels coincide. The tests cover dropping the undone steps when a new one is added, the
 * width one stroke clears at the default settings, and the static magicWand flood fill.
 */
package com.obletix.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageEraserPanel3Test {

    private static void drag(ImageEraserPanel3 panel, float y) {
        // onTouchEvent is called directly, skipping dispatch, for a stroke from x 20 to x 80 at
        // row y.
        panel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, y, 0));
        panel.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 80, y, 0));
    }

    /** A 100 x 100 panel on a red 100 x 100 image, the brush right under the finger. */
    private static ImageEraserPanel3 redPanel() {
        ImageEraserPanel3 panel = new ImageEraserPanel3(Robolectric.buildActivity(Activity.class).setup().get());
        // Laying the panel out at the image's size makes view coordinates equal image coordinates.
        panel.layout(0, 0, 100, 100);
        Bitmap image = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.RED);
        panel.setImageBitmap(image);
        panel.deleteOffsetYDp = 0;
        return panel;
    }

    @Test
    public void newStepDropsTheRedoTail() {
        ImageEraserPanel3 panel = redPanel();

        drag(panel, 20);
        drag(panel, 50);
        // Setting the index to 1 has the same effect as undoing the second stroke, so the stroke
        // at y 50 no longer shows.
        panel.actionEndIndex = 1;
        assertEquals(255, Color.alpha(panel.getCurrentBitmap().getPixel(50, 50)));

        // A new stroke must discard the undone step, leaving two steps, at y 20 and y 80.
        drag(panel, 80);
        assertEquals(2, panel.getActionCount());
        assertEquals(2, panel.getActionEndIndex());
        assertEquals(255, Color.alpha(panel.getCurrentBitmap().getPixel(50, 50)));
        assertEquals(0, Color.alpha(panel.getCurrentBitmap().getPixel(50, 80)));
    }

    @Test
    public void oneStrokeAtTheDefaultsClearsTheWholeBrushWidth() {
        ImageEraserPanel3 panel = redPanel();

        drag(panel, 50);
        // the 30 px brush clears 15 px on each side of the stroke; the soft edge lies outside it
        for (int y = 37; y <= 63; y++) {
            // Rows 37 to 63 lie within 13 px of row 50, inside the 15 px half width.
            assertEquals("y " + y, 0, Color.alpha(panel.getCurrentBitmap().getPixel(50, y)));
        }
        // Row 90 lies 40 px from the stroke and stays opaque.
        assertEquals(255, Color.alpha(panel.getCurrentBitmap().getPixel(50, 90)));
    }

    @Test
    public void magicWandClearsOnlyConnectedColoursWithinTolerance() {
        int red = Color.rgb(200, 0, 0);
        int near = Color.rgb(200, 40, 0);
        int far = Color.rgb(200, 60, 0);
        // tolerance 20 % allows a difference of 51 per channel; the last pixel is cut off by far
        int[] pixels = {red, near, far, red};
        // Starting at index 0 of a 4 x 1 image, near differs by 40 in green, which is within 51,
        // so it clears; far differs by 60 and stops the fill, so the last red pixel, reachable
        // only through far, stays. The return value counts the cleared pixels, and cleared pixels
        // become 0.
        assertEquals(2, ImageEraserPanel3.magicWand(pixels, 4, 1, 0, 0, 20));
        assertEquals(0, pixels[0]);
        assertEquals(0, pixels[1]);
        assertEquals(far, pixels[2]);
        assertEquals(red, pixels[3]);
    }
}
