/*
 * Checks the intents ShareHelper starts: a saved file is shared as a content Uri from FileProvider
 * inside a chooser, and the photo picker asks for a single image. Before each test the
 * FileProvider's static cache is emptied by reflection, so the provider is built again for this
 * test's data folder.
 */
package com.obletix.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ShareHelperTest {

    /** FileProvider keeps the first data folder it saw; each Robolectric test has its own. */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @Test
    public void aSavedPictureIsSharedThroughTheFileProvider() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File picture = new File(activity.getFilesDir(), "myimages/combined.jpg");
        picture.getParentFile().mkdirs();
        // An empty file is enough, since only the Uri built for it is checked, never its contents.
        new FileOutputStream(picture).close();

        ShareHelper.sharePictureViaProvider(activity, picture);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The send intent arrives wrapped in a chooser, so it is taken out of EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri shared = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", shared.getScheme());
        assertEquals("com.obletix.imagecombinerfree.fileprovider", shared.getAuthority());
        // The Uri path repeats the file's place under the files dir, files/myimages/combined.jpg,
        // under the free app's provider authority.
        assertEquals("/files/myimages/combined.jpg", shared.getPath());
    }

    @Test
    public void thePickerAsksForOneImage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShareHelper.sendPhotoPickerIntent(activity, 714, true);
        // The picker is started for a result, so the chooser is read from the for-result record,
        // not from getNextStartedActivity.
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        Intent picker = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("image/*", picker.getType());
        // With true as the last argument, the picker comes out without multiple selection.
        assertFalse(picker.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
    }
}
