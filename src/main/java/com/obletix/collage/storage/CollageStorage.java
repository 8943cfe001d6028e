/*
 * Saves the current collage to app-private work folders and reads it back later. Each image's
 * bitmap goes to a PNG file, and its placement plus the layout settings go to a JSON data file.
 * storeCollageData first wipes both folders, then writes one randomly named PNG per image, then
 * one timestamp-named data file whose image map points at those PNG names. getLastStoredData
 * parses that file into a static cache, and getBitmapsFromStoredImages turns its map back into
 * bitmaps under the same indexes. Saving and loading share one static lock, and when image storing
 * is off in settings, data older than five minutes is thrown away on load.
 */
package com.obletix.collage.storage;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.SparseArray;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.obletix.collage.data.CollageData;
import com.obletix.collage.data.CollageStoreData;
import com.obletix.collage.data.CollageStoreImage;
import com.obletix.data.VectorStore;
import com.obletix.firebase.CrashlyticsHelper;
import com.obletix.graphics.ImageHelper;
import com.obletix.help.FileHelper;
import com.obletix.help.SettingsHelper;
import com.obletix.help.TextHelper;
import com.obletix.imagecombinersource.WorkPaths;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class CollageStorage {

    private static final String PNG_EXTENSION = ".png";
    private static final String DATA_EXTENSION = ".data";

    /**
     * Five minutes in milliseconds (1000 * 60 * 5 = 300000), the age after which stored data is
     * dropped on load.
     */
    public static final long time5min = 1000 * 60 * 5;
    private static final Object savingLock = false;

    /**
     * Holds the data last written or parsed; it is reset to null whenever the folders are cleared,
     * so the next load reads from disk again.
     */
    private static CollageStoreData lastStoredData = null;

    /**
     * Returns true only after it has deleted the stored data. That happens when the
     * store-added-images setting is off and more than time5min has passed since the last save,
     * e.g. saved at 0 ms and checked at 300001 ms. While the setting is on, data never expires
     * here.
     */
    private static boolean checkIfCacheIsOld(Context context) {
        if (!SettingsHelper.getStoreAddedImages(context)) {
            long storeTime = SettingsHelper.getCollageStoreTime(context);
            long time = System.currentTimeMillis();

            if (time - storeTime > time5min) {
                clearOldData(context);
                return true;
            }
        }
        return false;
    }


    /**
     * Empties both folders and resets the cache; every save calls this first, so at most one saved
     * collage exists at a time.
     */
    public static void clearOldData(Context context) {

        File theImageDir = WorkPaths.getCollageStoredImagesDir(context);
        File theDataDir = WorkPaths.getCollageStoredDataDir(context);

        FileHelper.deleteContents(theImageDir);
        FileHelper.deleteContents(theDataDir);
        lastStoredData = null;
    }


    /**
     * Images that fail to load are left out, so the keys of the result can have gaps; a null image
     * map gives an empty array. Keys are the original collage indexes taken from the map.
     */
    public static SparseArray<Bitmap> getBitmapsFromStoredImages(Context context, CollageStoreData storeData) {
        File theImageDir = WorkPaths.getCollageStoredImagesDir(context);

        SparseArray<Bitmap> loadedImages = new SparseArray<>();
        HashMap<Integer, CollageStoreImage> imagesMap = storeData.imagesMap;

        if (imagesMap != null) {
            for (Map.Entry<Integer, CollageStoreImage> entry : imagesMap.entrySet()) {
                int index = entry.getKey();
                CollageStoreImage collageStoreImage = entry.getValue();
                String fileName = collageStoreImage.fileName;

                Bitmap bitmap = loadBitmap(context, theImageDir, fileName);
                if (bitmap != null) {
                    loadedImages.put(index, bitmap);
                }
            }
        }
        return loadedImages;
    }

    /**
     * Returns the last non-directory entry in the order listFiles gives, or null when the folder
     * is empty or can't be listed.
     */
    private static File getLastDataFile(File dataDir) {
        File[] files = dataDir.listFiles();
        File lastFile = null;

        if (files != null) {
            for (File file : files) {
                if (!file.isDirectory()) {
                    lastFile = file;
                }
            }
        }

        return lastFile;
    }

    /**
     * Disk is read only when the cache is empty and the data wasn't just expired; a file that
     * isn't valid JSON is reported and leaves the result null.
     */
    public static CollageStoreData getLastStoredData(Context context) {
        synchronized (savingLock) {
            if (!checkIfCacheIsOld(context) && lastStoredData == null) {

                File dataDir = WorkPaths.getCollageStoredDataDir(context);
                File dataFile = getLastDataFile(dataDir);

                if (dataFile != null) {
                    String dataString = FileHelper.loadStringFromFile(dataFile);
                    Gson gson = new Gson();

                    try {
                        lastStoredData = gson.fromJson(dataString, CollageStoreData.class);
                    } catch (JsonSyntaxException e) {
                        CrashlyticsHelper.reportNonFatalException(context, e);
                        e.printStackTrace();
                        lastStoredData = null;
                    }
                }

            }
        }


        return lastStoredData;
    }

    /**
     * Loads a downscaled copy, passing 1024 as the size limit to getSmallerBitmap.
     */
    private static Bitmap loadBitmap(Context context, File saveDir, String name) {
        File file = new File(saveDir, name);
        Uri uri = Uri.fromFile(file);

        return ImageHelper.getSmallerBitmap(context, uri, 1024);
    }

    /**
     * A random UUID name keeps the images of one save from colliding. Errors from opening or
     * writing the file reach the caller, which then skips that image. The quality value 90 has no
     * effect, because PNG is lossless.
     */
    private static String storeBitmap(Context context, File saveDir, Bitmap bitmap) throws Exception {
        String fileName = UUID.randomUUID().toString() + PNG_EXTENSION;
        File outputFile = new File(saveDir, fileName);

        FileOutputStream out;


        out = new FileOutputStream(outputFile);
        bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);

        out.flush();
        out.close();

        return fileName;
    }


    /**
     * Old data is removed even when nothing new gets saved, so an empty collage, or one whose
     * bitmaps all fail to write, leaves no stored data behind.
     */
    public static void storeCollageData(Context context, int collageType, int collageMode,
                                        int collateLayout, int collageLLIndex,
                                        SparseArray<CollageData> collageDatas, int collageBorderSize) {
        synchronized (savingLock) {
            clearOldData(context);

            if (collageDatas.size() > 0) {
                File theImageDir = WorkPaths.getCollageStoredImagesDir(context);
                File theDataDir = WorkPaths.getCollageStoredDataDir(context);

                String timeStamp = TextHelper.makeSortableTimeStampMilis();
                String dataFileName = timeStamp + DATA_EXTENSION;

                // Keyed by the same SparseArray key as the input, so a reload puts each image back
                // in its original slot.
                HashMap<Integer, CollageStoreImage> imagesMap = new HashMap<Integer, CollageStoreImage>();

                for (int i = 0; i < collageDatas.size(); i++) {
                    int key = collageDatas.keyAt(i);
                    CollageData collageData = collageDatas.get(key);

                    if (collageData != null) {
                        Bitmap bitmap = collageData.bitmap;

                        if (bitmap != null) {

                            try {
                                String fileName = storeBitmap(context, theImageDir, bitmap);

                                if (fileName != null) {
                                    // The reset vector and position are copied into VectorStore
                                    // values so Gson can serialize them along with scale and
                                    // angle.
                                    CollageStoreImage collageStoreImage = new CollageStoreImage(fileName, new VectorStore(collageData.resetVector.getX(), collageData.resetVector.getY()), collageData.scale, collageData.angle,
                                            new VectorStore(collageData.position.getX(), collageData.position.getY()));
                                    imagesMap.put(key, collageStoreImage);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                CrashlyticsHelper.reportNonFatalException(context, e);
                            }

                        }
                    }
                }

                // The data file, the cache and the save time are written only when at least one
                // image was stored; checkIfCacheIsOld later compares against that save time.
                if (imagesMap.size() > 0) {
                    CollageStoreData storeData = new CollageStoreData(collageType, dataFileName, collageMode, collateLayout, collageLLIndex, imagesMap, collageBorderSize);

                    Gson gson = new Gson();
                    String collageDataString = gson.toJson(storeData);

                    File dataFile = new File(theDataDir, dataFileName);
                    FileHelper.saveStringToFile(collageDataString, dataFile);
                    lastStoredData = storeData;
                    SettingsHelper.setCollageStoreTime(System.currentTimeMillis(), context);
                }

            }

        }
    }

}
