package com.obletix.combiner;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/** Test images, the combine list's static state, and waiting on the app's worker threads. */
public class CombineTestImages {

    /** A PNG of one colour in the cache folder, as a file Uri. */
    public static Uri png(Context context, String name, int width, int height, int argb) throws Exception {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                image.setRGB(x, y, argb);
            }
        }
        File file = new File(context.getCacheDir(), name);
        ImageIO.write(image, "png", file);
        return Uri.fromFile(file);
    }

    /** An item as the editor makes it from an image. */
    public static CombineImageData item(Context context, Uri uri, String name) {
        CombineImageData data = new CombineImageData();
        data.uriToLoadBitmap = uri;
        data.displayName = name;
        data.makeThumnbnail(context);
        data.readSizeSetQuality(context, null);
        return data;
    }

    /**
     * Forgets the list in memory, as a new process would. It takes the store's lock, so that it
     * never lands in the middle of an editor's background save.
     */
    public static void forgetStoredList(long savedAt) throws Exception {
        synchronized (CombineHelper.class) {
            Field list = CombineHelper.class.getDeclaredField("storedList");
            list.setAccessible(true);
            list.set(null, null);
            Field time = CombineHelper.class.getDeclaredField("cacheSavedAtTime");
            time.setAccessible(true);
            time.set(null, savedAt);
        }
    }

    /** FileProvider keeps the roots of the first test's data folder in a static cache. */
    public static void clearFileProviderCache() throws Exception {
        Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    public static ArrayList<String> names(ArrayList<CombineImageData> list) {
        ArrayList<String> names = new ArrayList<String>();
        for (CombineImageData data : list) {
            names.add(data.displayName);
        }
        return names;
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(25);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
