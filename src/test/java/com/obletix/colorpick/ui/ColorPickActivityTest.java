/*
 * Opens the colour picker on a 20 by 20 PNG whose left half is red and whose right half is blue,
 * touches the image right of the middle, and confirms. The activity must finish with RESULT_OK and
 * return the touched pixel's colour as the RESULT_COLOR extra.
 */
package com.obletix.colorpick.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.obletix.imagecombinerfree.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ColorPickActivityTest {

    @Test
    public void theTouchedPixelComesBackAsResultColor() throws Exception {
        // Left half red, right half blue.
        Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        // Columns 10 to 19 form the blue half.
        for (int x = 10; x < 20; x++) {
            for (int y = 0; y < 20; y++) {
                bitmap.setPixel(x, y, Color.BLUE);
            }
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ColorPickActivity.class)
                .putExtra("EXTRA_URI", Uri.fromFile(file));
        ColorPickActivity activity = Robolectric.buildActivity(ColorPickActivity.class, intent).setup().get();

        View image = activity.findViewById(R.id.colorPickImage);
        long now = SystemClock.uptimeMillis();
        // 60 percent across and halfway down the view lands past the split, on the blue half.
        image.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN,
                image.getWidth() * 0.6f, image.getHeight() / 2f, 0));
        activity.findViewById(R.id.buttonColorPickOk).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // With a default of 0, a missing extra fails here instead of passing silently.
        assertEquals(Color.BLUE, shadowOf(activity).getResultIntent().getIntExtra("RESULT_COLOR", 0));
    }
}
