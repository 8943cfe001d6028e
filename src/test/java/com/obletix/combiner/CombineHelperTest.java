/*
 * Checks CombineHelper's stored list of images to combine, the choice of export format, and the
 * default quality each image gets. The list is kept in memory and in a data file. Both copies
 * expire five minutes after being saved or loaded unless the "storeAddedImages" preference is on.
 * When the file is dropped, the stream-image copies are deleted with it.
 */
package com.obletix.combiner;

import static com.obletix.combiner.CombineTestImages.forgetStoredList;
import static com.obletix.combiner.CombineTestImages.item;
import static com.obletix.combiner.CombineTestImages.png;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import org.robolectric.RuntimeEnvironment;

import com.obletix.imagecombinersource.WorkPaths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class CombineHelperTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * Writes one 8 by 8 grey PNG per name and saves them as the stored list.
     */
    private void store(String... names) throws Exception {
        ArrayList<CombineImageData> list = new ArrayList<CombineImageData>();
        for (String name : names) {
            list.add(item(context, png(context, name + ".png", 8, 8, 0xff808080), name));
        }
        CombineHelper.setCombineArray(context, list);
    }

    /**
     * Moves the data file's modified time to five minutes and one minute ago. The assertTrue fails
     * the test if the file does not exist.
     */
    private void ageDataFile() {
        File data = new File(WorkPaths.getStoredDataFolder(context), "savedImageData3.data");
        assertTrue(data.setLastModified(System.currentTimeMillis() - CombineHelper.time5min - 60000));
    }

    @Test
    public void theStoredListExpiresAfterFiveMinutesUnlessImagesAreKept() throws Exception {
        store("a", "b");
        forgetStoredList(0);
        // Loaded from disk, the list stays for the next read too.
        assertEquals(2, CombineHelper.getCombineArray(context).size());
        assertEquals(2, CombineHelper.getCombineArray(context).size());

        // In memory, five minutes after the last save or load the list is empty.
        Field savedAt = CombineHelper.class.getDeclaredField("cacheSavedAtTime");
        savedAt.setAccessible(true);
        savedAt.set(null, System.currentTimeMillis() - CombineHelper.time5min - 1000);
        assertEquals(0, CombineHelper.getCombineArray(context).size());
        // ...unless added images are kept.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("storeAddedImages", true).commit();
        // Saving again refreshes the cache before it is aged once more.
        store("a", "b");
        savedAt.set(null, System.currentTimeMillis() - CombineHelper.time5min - 1000);
        assertEquals(2, CombineHelper.getCombineArray(context).size());

        // On disk, an old data file stays when added images are kept...
        forgetStoredList(0);
        ageDataFile();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("storeAddedImages", true).commit();
        assertEquals(2, CombineHelper.getCombineArray(context).size());

        // ...and is dropped with the stream copies when they are not.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("storeAddedImages", false).commit();
        File copies = new File(WorkPaths.getStreamImageCopies(context));
        // A file placed among the stream copies shows whether the expiry deletes them.
        copies.mkdirs();
        assertTrue(new File(copies, "copy.png").createNewFile());
        forgetStoredList(0);
        ageDataFile();
        assertEquals(0, CombineHelper.getCombineArray(context).size());
        assertEquals(0, copies.list().length);
    }

    @Test
    public void exportIsPngWhenForcedOrTransparentElseJpg() throws Exception {
        ArrayList<CombineImageData> list = new ArrayList<CombineImageData>();
        list.add(item(context, png(context, "opaque.png", 8, 8, 0xff808080), "opaque"));
        // The bitmap is loaded first so that checkTransparentPixels has pixels to examine.
        list.get(0).getCachedBitmap(context);
        list.get(0).checkTransparentPixels();
        // One opaque image with no forced format exports as JPG; "2" then forces PNG.
        assertFalse(CombineHelper.saveAsPng(context, list));
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("forceExportFormat", "2").commit();
        assertTrue(CombineHelper.saveAsPng(context, list));

        list.add(item(context, png(context, "clear.png", 8, 8, 0x00000000), "clear"));
        // Robolectric's decoder leaves hasAlpha off, as a device does not for a PNG with alpha.
        list.get(1).getCachedBitmap(context).setHasAlpha(true);
        list.get(1).checkTransparentPixels();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("forceExportFormat", "1").commit();
        // "1" forces JPG even when an image is transparent, and "0" chooses PNG because one is.
        assertFalse(CombineHelper.saveAsPng(context, list));
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("forceExportFormat", "0").commit();
        assertTrue(CombineHelper.saveAsPng(context, list));
    }

    @Test
    public void theQualityOptionsFollowTheImageSize() throws Exception {
        // Asks for native quality, the highest, so each image gets the best option its width
        // allows: 1000 px gives low (0), 2000 px gives high (1), and 2100 px gives native (2).
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("defaultQuality", "2").commit();
        // Up to 1024 px one option (low), up to 2048 two, above that all three.
        assertEquals(0, item(context, png(context, "s.png", 1000, 10, 0xff808080), "s").quality);
        assertEquals(1, item(context, png(context, "m.png", 2000, 10, 0xff808080), "m").quality);
        assertEquals(2, item(context, png(context, "l.png", 2100, 10, 0xff808080), "l").quality);
    }
}
