/*
 * Checks that a stored collage can be read back with its cell data and bitmaps, and that a store
 * older than five minutes is discarded on the next read unless the "storeAddedImages" preference
 * is on. When it is discarded, the read returns null and the stored-data folder is left empty.
 */
package com.obletix.collage.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.util.SparseArray;

import com.obletix.collage.data.CollageData;
import com.obletix.collage.data.CollageStoreData;
import com.obletix.help.SettingsHelper;
import com.obletix.imagecombinersource.WorkPaths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageStorageTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void aStoreOlderThanFiveMinutesIsWipedUnlessAddedImagesAreKept() {
        // Only key 2 is filled, so the read-back below also checks that the cell keeps its own
        // index rather than being packed to 0.
        SparseArray<CollageData> cells = new SparseArray<>();
        CollageData cell = new CollageData();
        cell.bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        cell.scale = 1.5f;
        cells.put(2, cell);
        CollageStorage.storeCollageData(context, 3, 0xff000000, 0xffffffff, 3, cells, 10);

        CollageStoreData data = CollageStorage.getLastStoredData(context);
        assertEquals(3, data.collageType);
        assertEquals(1.5f, data.imagesMap.get(2).scale, 0);
        // The bitmap comes back from the stored image files, so its 4 px width shows that the
        // picture itself was written and reloaded, not only the cell settings.
        assertEquals(4, CollageStorage.getBitmapsFromStoredImages(context, data).get(2).getWidth());

        // Six minutes back puts the store one minute past the five-minute limit.
        SettingsHelper.setCollageStoreTime(System.currentTimeMillis() - 6 * 60 * 1000, context);
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("storeAddedImages", true).commit();
        // With added images kept, the old store is still returned.
        assertNotNull(CollageStorage.getLastStoredData(context));
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("storeAddedImages", false).commit();
        // Once the preference is off, the same old store reads as null.
        assertNull(CollageStorage.getLastStoredData(context));
        // The read that finds the store stale also deletes its files.
        assertEquals(0, WorkPaths.getCollageStoredDataDir(context).list().length);
    }
}
