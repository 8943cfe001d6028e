/*
 * Checks that an image shared through ACTION_SEND is copied to a file and handed to the eraser
 * screen as a share, and that the share activity then finishes.
 */
package com.obletix.sticker.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ShareToEraserTest {

    @Test
    public void sharedImageOpensInTheEraser() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The splashInitComplete flag is written before the activity is built, so it is already in
        // place when the activity is created.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("splashInitComplete", true).commit();
        File shared = new File(app.getCacheDir(), "shared.png");
        // Four known bytes let the copy be compared byte for byte at the end; they do not need to
        // form a real PNG.
        Files.write(shared.toPath(), new byte[] {1, 2, 3, 4});
        Intent intent = new Intent(Intent.ACTION_SEND).setType("image/png")
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(shared));

        ShareToEraser share = Robolectric.buildActivity(ShareToEraser.class, intent).setup().get();
        Intent next = null;
        // Polls up to 500 times, 10 ms apart, running the main looper so that work posted from a
        // background thread can start the next screen; if none starts, next stays null and the
        // checks below fail.
        for (int i = 0; i < 500 && next == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(share).getNextStartedActivity();
        }

        assertEquals(StickerEraserActivity04.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("IS_SHARE_SAVE", false));
        // IMAGE_PATH names the copied file, which must hold the same four bytes as the shared one.
        assertArrayEquals(new byte[] {1, 2, 3, 4}, Files.readAllBytes(new File(next.getStringExtra("IMAGE_PATH")).toPath()));
        assertTrue(share.isFinishing());
    }
}
