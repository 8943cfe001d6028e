/*
 * Exercises the collage view directly on the two-cell preset, laid out as a 400 px square: cell
 * geometry with a border, a tap that picks an empty cell, then dragging and pinching the image
 * placed there. The export tests read single pixels of the 2048 px output to check border, image,
 * centre line, rounded corners and empty cells. The last test renders a layout preview with a text
 * band and checks that its label is drawn light.
 */
package com.obletix.collage.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.obletix.collage.data.CollageData;
import com.obletix.collage.data.CollageLayout;
import com.obletix.collage.data.CollagePresetsLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageViewTest {

    /** Preset 1 is two side-by-side cells in a square. */
    private CollageView twoCells() {
        CollageView view = new CollageView(RuntimeEnvironment.getApplication());
        view.setCollageLayout(CollagePresetsLoader.getCollagePresets().get(1));
        // Laying the view out gives it the size that touch coordinates are measured against.
        view.layout(0, 0, 400, 400);
        return view;
    }

    private static Bitmap solid(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /**
     * Builds one event holding every pointer passed in, taking the coordinates as x, y pairs and
     * giving the pointers ids 0, 1 and so on. Each pointer keeps the same id from one event to the
     * next, so the view can track it through a gesture.
     */
    private static void touch(CollageView view, int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        // Meta and button state are empty, precision is 1 in both axes, and device, edge flags,
        // source and flags are all 0.
        view.onTouchEvent(MotionEvent.obtain(now, now, action, count, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void cellsAreInsetByTheBorder() {
        CollageView view = twoCells();
        view.setBorderPercent(16);
        // 16/16 percent of 800 px is 8 px round each cell.
        ArrayList<RectF> cells = view.getCellRects(800, 800);
        assertEquals(new RectF(8, 8, 392, 792), cells.get(0));
        assertEquals(new RectF(408, 8, 792, 792), cells.get(1));
    }

    @Test
    public void tapPicksAnEmptyCellThenTheImageMovesAndZooms() {
        CollageView view = twoCells();
        final int[] tapped = {-1};
        // The listener gets the index of the tapped empty cell.
        view.setCollageListener(index -> tapped[0] = index);
        touch(view, MotionEvent.ACTION_DOWN, 300, 200);
        touch(view, MotionEvent.ACTION_UP, 300, 200);
        // (300, 200) lies in the right half of the 400 px view, so cell 1 is reported.
        assertEquals(1, tapped[0]);
        // putBitmap fills the cell that was tapped and returns its index.
        assertEquals(1, view.putBitmap(solid(40, 20, Color.RED)));

        touch(view, MotionEvent.ACTION_DOWN, 300, 200);
        touch(view, MotionEvent.ACTION_MOVE, 320, 200);
        // The pointer index goes into the action's upper bits, so this reads as the second finger
        // touching down.
        touch(view, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 320, 200, 340, 200);
        touch(view, MotionEvent.ACTION_MOVE, 320, 200, 360, 200);
        touch(view, MotionEvent.ACTION_UP, 320, 200);
        CollageData data = view.getCollageDataArray().get(1);
        // 20 px of a 200 px wide cell, and the fingers twice as far apart.
        assertEquals(0.1f, data.position.getX(), 1e-4);
        assertEquals(2f, data.scale, 1e-4);
    }

    @Test
    public void exportShowsBorderColourLinesAndRoundedCorners() {
        CollageView view = twoCells();
        view.putBitmap(solid(10, 10, Color.GREEN));
        view.putBitmap(solid(10, 10, Color.GREEN));
        view.setBorderColor(Color.RED);
        view.setBorderPercent(16);
        view.setLineColor(Color.BLUE);
        view.setLineWidth(15);
        view.setRoundedCornersRel(15);
        view.selectedIndex = 0;

        // The export is 2048 px wide whatever size the view has.
        Bitmap export = view.getBitmapForExport();
        assertEquals(2048, export.getWidth());
        // By the same rule as in cellsAreInsetByTheBorder, 1 percent of 2048 is about 20 px, so x
        // = 5 lies in the red border.
        assertEquals(Color.RED, export.getPixel(5, 1024));
        assertEquals(Color.GREEN, export.getPixel(500, 1024));
        // The middle column, x = 1024, is covered by the blue dividing line.
        assertEquals(Color.BLUE, export.getPixel(1024, 1024));
        // Just inside the cell's corner, the rounding shows the border.
        assertEquals(Color.RED, export.getPixel(24, 24));
    }

    @Test
    public void anEmptyCellExportsInTheBackgroundColour() {
        CollageView view = twoCells();
        view.putBitmap(solid(10, 10, Color.GREEN));
        view.setBorderColor(Color.RED);
        // With no dividing line, the area round the second cell shows only the border colour.
        view.setLineWidth(0);

        Bitmap export = view.getBitmapForExport();
        assertEquals(Color.GREEN, export.getPixel(500, 1024));
        // No grey placeholder and no "+" in the second cell.
        assertEquals(Color.RED, export.getPixel(1200, 1024));
        // 1536 is the middle of the right cell, where a placeholder mark would be drawn on screen.
        assertEquals(Color.RED, export.getPixel(1536, 1024));
    }

    @Test
    public void aDarkLayoutPreviewDrawsItsLabelLight() {
        // One cell below a text band over the top half, on the dark preview's black.
        CollageLayout layout = new CollageLayout(99, 1f, 1, 1, 50f, true, 0, false);
        Bitmap preview = new CollageGenerator(layout, true, null, 200, 200, 0, "Text",
                RuntimeEnvironment.getApplication()).getPreviewImage();
        int brightest = 0;
        // Scans the top half, where the band and its label sit, for the brightest red channel.
        for (int y = 0; y < 100; y++) {
            for (int x = 0; x < 200; x++) {
                brightest = Math.max(brightest, Color.red(preview.getPixel(x, y)));
            }
        }
        // Against black, any label pixel with a red channel above 0x80 counts as a light label.
        assertTrue(brightest > 0x80);
    }
}
