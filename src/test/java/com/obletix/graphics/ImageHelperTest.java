/*
 * Tests ImageHelper's resize, rotate, mirror and transparency scan, and its two getSmallerBitmap
 * overloads, on real pixels, because native graphics mode is on. The first test works on one
 * 200x100 white bitmap with a red top-left pixel, so each transform can be traced by where that
 * pixel lands. The second test writes a 400x200 PNG into the cache dir and reads it back by path
 * and by Uri.
 */
package com.obletix.graphics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;

import com.obletix.help.GraphicsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageHelperTest {

    @Test
    public void resizeRotateAndMirrorKeepTheRightSizes() {
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        bitmap.setPixel(0, 0, Color.RED);

        // The aspect ratio is kept and the bigger side becomes 50: 200x100 scales by a quarter to
        // 50x25.
        Bitmap resized = ImageHelper.getResizedBitmap(bitmap, 50);
        assertEquals(50, resized.getWidth());
        assertEquals(25, resized.getHeight());
        assertEquals(200, ImageHelper.getBiggerDim(bitmap));

        // A zero angle returns the same object, not a rotated copy.
        assertSame(bitmap, GraphicsHelper.rotateBitmap(bitmap, 0));
        Bitmap turned = ImageHelper.rotateBitmap(bitmap, 90);
        // Ninety degrees swaps the sides: 200x100 becomes 100x200.
        assertEquals(100, turned.getWidth());
        assertEquals(200, turned.getHeight());
        assertEquals(Color.RED, turned.getPixel(99, 0));   // top-left goes to top-right

        Bitmap mirrored = ImageHelper.mirror(bitmap);
        // The mirror is horizontal: at width 200, x=0 moves to x=199 and the row stays 0.
        assertEquals(Color.RED, mirrored.getPixel(199, 0));

        assertFalse(ImageHelper.hasTransparentPixelsMultiThread(bitmap));
        // A single transparent pixel in the lower right is enough to flip the answer, so the scan
        // reaches pixels far from the first rows.
        bitmap.setPixel(150, 90, Color.TRANSPARENT);
        assertTrue(ImageHelper.hasTransparentPixelsMultiThread(bitmap));
    }

    @Test
    public void smallerBitmapsAreDownsampledByPowersOfTwo() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Bitmap big = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        big.eraseColor(Color.BLUE);
        File file = new File(context.getCacheDir(), "big.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            big.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        Bitmap fromPath = ImageHelper.getSmallerBitmap(file.getAbsolutePath(), 90, 150);
        assertEquals(50, fromPath.getWidth());     // 400x200 at 1/4, then turned
        assertEquals(100, fromPath.getHeight());

        // At a limit of 400 the 400-wide image comes back at full width, so nothing is downsampled
        // when the image already fits.
        Bitmap fromUri = ImageHelper.getSmallerBitmap(context, Uri.fromFile(file), 400);
        assertEquals(400, fromUri.getWidth());
        // A path below a regular file cannot be opened, and the Uri overload returns null instead
        // of throwing.
        assertNull(ImageHelper.getSmallerBitmap(context, Uri.fromFile(new File(file, "missing")), 400));
    }
}
