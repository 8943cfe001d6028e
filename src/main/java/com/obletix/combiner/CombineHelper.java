/*
 * Keeps the shared list of images to combine in a static field, which getCombineArray and
 * setCombineArray read and replace under the class lock. On the first read, the list is rebuilt
 * from three XML property files in the stored-data folder: file paths, quality levels and
 * rotations, each keyed by list index. setCombineArray rewrites all three files and restarts a
 * save timestamp. Unless the setting to store added images is on, data older than five minutes is
 * dropped: on load by the paths file's modification time, in memory by that timestamp. It also
 * picks PNG export from a forced-format setting or from transparent pixels.
 */
package com.obletix.combiner;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.obletix.help.FileHelper;
import com.obletix.help.SettingsHelper;
import com.obletix.help.TextHelper;
import com.obletix.imagecombinersource.WorkPaths;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Properties;

public class CombineHelper {

	private static final String LOG_TAG = "CombineHelperL";
	/**
	 * 5 min × 60 s × 1000 ms = 300000 ms, the age after which data that is not meant to be stored
	 * is discarded.
	 */
	public static final long time5min = 300000;
	public static boolean isSortedAz;
	private static final String savedImagesDataFile = "savedImageData3.data";
	public static final String savedImagesRotationFile = "savedImageRotations3.data";
	public static final String savedImagesSizeFile = "savedImageSizes3.data";
	/**
	 * Time in milliseconds of the last save or load of storedList; it stays 0 until one of them
	 * happens.
	 */
	private static long cacheSavedAtTime = 0;

	/**
	 * Stays null until the first getCombineArray; loadFromCache and the save methods run only from
	 * inside the two synchronized methods, so they rely on the class lock being held.
	 */
	private static ArrayList<CombineImageData> storedList = null;


	/**
	 * Returns true only when the store setting is off and the paths file is more than five minutes
	 * old; for example, a file modified 6 minutes ago gives a diff of 360000 > 300000, so it is
	 * deleted and the stream image copies are wiped as well.
	 */
	private static boolean checkIfCacheIsOld(Context context, File propFile) {
		boolean cacheIsOld = false;
		if (SettingsHelper.getStoreAddedImages(context)) {
			//Do nothing, the cache will remain
		}
		else {
			long time = System.currentTimeMillis();
			long savedAt = propFile.lastModified();
			long diff = time - savedAt;
			if (diff > time5min) {
				propFile.delete();
				File streamImageCopyFolder = new File(WorkPaths.getStreamImageCopies(context));		
				// Created first so that the folder exists before its contents are cleared.
				streamImageCopyFolder.mkdirs();
				FileHelper.deleteContents(streamImageCopyFolder);
				cacheIsOld = true;
			}
		}
		return cacheIsOld;
	}


	/**
	 * Returns false instead of throwing when the copy fails; the exception is only printed.
	 */
	public static boolean copyFileToInternal(Activity activity,  Uri inputUri, File targetFile) {
		boolean success = false;
		try {
			FileHelper.copyUriToFile(inputUri, targetFile, activity);
			success = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return success;
	}


	/**
	 * Always returns a fresh copy, so callers can change it without touching the shared list; unless
	 * the setting to store added images is on, an in-memory list older than five minutes since the
	 * last save or load is replaced by an empty one.
	 */
	public static ArrayList<CombineImageData> getCombineArray(Context context) {
		synchronized (CombineHelper.class) {
			Log.i(LOG_TAG, "getCombineArray");
			// The first read loads from disk; later reads check only the in-memory timestamp, not
			// the files.
			if (storedList == null) {
				loadFromCache(context);
			}
			else if (!SettingsHelper.getStoreAddedImages(context)) {
				long currentTime = System.currentTimeMillis();
				// Example: saved at t and read at t+301000, 301000 > 300000, so the list is
				// emptied; cacheSavedAtTime is not reset here, so every later read also yields a
				// new empty list until the next setCombineArray.
				if (currentTime-cacheSavedAtTime > time5min) {
					storedList  = new ArrayList<CombineImageData>();
				}
			}

			ArrayList<CombineImageData> copyList  = new ArrayList<CombineImageData>();
			if (storedList.size() > 0) {
				copyList.addAll(storedList);
			}
			return copyList;
		}
	}



	/**
	 * Always leaves storedList non-null: it is empty when the paths file is missing, expired or
	 * unreadable, and otherwise sorted by sortKey.
	 */
	private static void loadFromCache(Context context) {
		storedList  = new ArrayList<CombineImageData>();
		String path = WorkPaths.getStoredDataFolder(context);
		File folder = new File(path);
		folder.mkdirs();
		File propFile = new File(folder, savedImagesDataFile);		

		if (propFile.exists()) {
			if (!checkIfCacheIsOld(context, propFile)) {
				Properties savedData = new Properties();

				// Sizes and rotations are read before the paths so each entry can be matched by
				// its key; a missing file gives an empty Properties, which drops every entry.
				Properties imageSizes = loadSizeFromCache(context);
				Properties imageRotations = loadRotationCache(context);

				try (FileInputStream in = new FileInputStream(propFile)) {
					savedData.loadFromXML(in);
					// Properties gives its keys in no fixed order, which is why the list is sorted
					// by sortKey at the end.
					Enumeration<?> e = savedData.propertyNames();

					while (e.hasMoreElements()) {
						String key = (String) e.nextElement();
						String filePath = savedData.getProperty(key);

						String prettyName = TextHelper.parseNameFromPath03(filePath);
						String displayName = TextHelper.removeExtension(prettyName);						
						File file = new File(filePath);
						Uri uri = Uri.fromFile(file);
						CombineImageData cid = new CombineImageData();
						cid.uriToLoadBitmap = uri;
						cid.displayName = displayName;
						// A key that is not an integer throws here; the catch below ends the loop
						// but keeps the entries already added.
						cid.sortKey = Integer.parseInt(key);

						// an entry is only kept when both its size and its rotation were saved
						boolean hasSize = false;
						boolean hasData = false;
						String sizeStr = imageSizes.getProperty(key);
						if (sizeStr != null) {
							hasSize = true;
							// The size file holds the quality level, not a pixel size.
							cid.quality = Integer.parseInt(sizeStr);
						}

						String rotationStr = imageRotations.getProperty(key);
						if (rotationStr != null) {
							hasData = hasSize;
							cid.rotation = Integer.parseInt(rotationStr);
						}


						// Entries whose file is gone or whose thumbnail fails to decode are
						// skipped, so the loaded list can be shorter than the saved one.
						if (file.exists() && hasData) {
							if (cid.makeThumnbnail(context)) {
								storedList.add(cid);
								Log.i(LOG_TAG, "loadFromCache filePath " + filePath);
							}
						}
					}
					Log.i(LOG_TAG, "loadFromCache done");
				} catch (Exception e) {
					Log.i(LOG_TAG, "loadFromCache Exception");
					e.printStackTrace();
				}
			}
		}
		Collections.sort(storedList);
		// The loaded list counts from now, or the next read would find it expired at once.
		cacheSavedAtTime = System.currentTimeMillis();
	}


	/**
	 * Errors are logged rather than thrown, so the caller always gets a Properties object back.
	 */
	private static Properties loadRotationCache(Context context) {
		Properties rotations = new Properties();

		String path = WorkPaths.getStoredDataFolder(context);
		File folder = new File(path);
		folder.mkdirs();
		File rotationFile = new File(folder, savedImagesRotationFile);		

		if (rotationFile.exists()) {
			rotations = new Properties();
			try (FileInputStream in = new FileInputStream(rotationFile)) {
				rotations.loadFromXML(in);
				Log.i(LOG_TAG, "loadRotationCache done");
			} catch (Exception e) {
				Log.i(LOG_TAG, "loadRotationCache Exception");
				e.printStackTrace();
			}
		}

		return rotations;
	}


	/**
	 * Follows the same pattern as loadRotationCache, for the file that holds each entry's quality
	 * level.
	 */
	private static Properties loadSizeFromCache(Context context) {
		Properties sizes = new Properties();

		String path = WorkPaths.getStoredDataFolder(context);
		File folder = new File(path);
		folder.mkdirs();
		File sizesFile = new File(folder, savedImagesSizeFile);		
		if (sizesFile.exists()) {
			sizes = new Properties();
			try (FileInputStream in = new FileInputStream(sizesFile)) {
				sizes.loadFromXML(in);
				Log.i(LOG_TAG, "loadSizeFromCache done");
			} catch (Exception e) {
				Log.i(LOG_TAG, "loadSizeFromCache Exception");
				e.printStackTrace();
			}
		}
		return sizes;
	}





	/**
	 * Returns true when the output should be PNG.
	 */
	public static boolean saveAsPng(Context context, ArrayList<CombineImageData> imageDataList) {
		// a forced export format overrides the transparency check
		int forceFormat = SettingsHelper.getForceExportFormat(context);
		if (forceFormat == 1) {
			return false;
		}
		else if (forceFormat == 2) {
			return true;
		}

		// Only the hasTransparentPixels flag is consulted, and checkTransparentPixels sets it, so
		// images never checked count as opaque.
		for (int i = 0; i < imageDataList.size(); i++) {
			CombineImageData cid = imageDataList.get(i);
			if (cid.hasTransparentPixels) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Keys are list indexes, not sortKey, and loadFromCache parses them back as sortKey; for
	 * example, a list [b, a] saves 0→b and 1→a and reloads in that same order.
	 */
	private static void savePathsToCache(Context context) {
		String path = WorkPaths.getStoredDataFolder(context);
		File folder = new File(path);
		folder.mkdirs();
		File file = new File(folder, savedImagesDataFile);

		if (file.exists()) {
			file.delete();
		}

		Properties savedData = new Properties();
		for (int i = 0; i < storedList.size(); i++) {
			CombineImageData data = storedList.get(i);
			String sortKey = TextHelper.getSimpleIntegerString(i);
			
			// Stores the URI's path, which loadFromCache turns back into a URI with Uri.fromFile.
			String filePath = data.uriToLoadBitmap.getPath();
			savedData.put(sortKey, filePath);
			Log.i(LOG_TAG, "saveToCache filePath " + filePath);
		}
        // A write failure is only logged, so the file may be missing or incomplete afterwards.
        try (OutputStream stream = new FileOutputStream(file)) {
            savedData.storeToXML(stream, null);
            stream.flush();
            Log.i(LOG_TAG, "saveToCache done");
        }
        catch (IOException e) {
            e.printStackTrace();
    		Log.i(LOG_TAG, "saveToCache Exception");
        }
	}

	/**
	 * Uses the same index keys as savePathsToCache so that each rotation lines up with its path on
	 * reload.
	 */
	private static void saveRotaionToCache(Context context) {
		String path = WorkPaths.getStoredDataFolder(context);
		File folder = new File(path);
		folder.mkdirs();
		File fileRotations = new File(folder, savedImagesRotationFile);

		if (fileRotations.exists()) {
			fileRotations.delete();
		}

		Properties savedRotations = new Properties();
		for (int i = 0; i < storedList.size(); i++) {
			CombineImageData data = storedList.get(i);
			savedRotations.put(TextHelper.getSimpleIntegerString(i), TextHelper.getSimpleIntegerString(data.rotation));
		}
        try (OutputStream stream = new FileOutputStream(fileRotations)) {
            savedRotations.storeToXML(stream, null);
            stream.flush();
            Log.i(LOG_TAG, "saveToCache done");
        }
        catch (IOException e) {
            e.printStackTrace();
    		Log.i(LOG_TAG, "saveToCache Exception");
        }
	}

	/**
	 * Saves each entry's quality level under the same index keys as the paths.
	 */
	private static void saveSizeToCache(Context context) {
		String path = WorkPaths.getStoredDataFolder(context);

		File folder = new File(path);
		folder.mkdirs();
		File fileSizes = new File(folder, savedImagesSizeFile);

		if (fileSizes.exists()) {
			fileSizes.delete();
		}

		Properties savedSizes = new Properties();
		for (int i = 0; i < storedList.size(); i++) {
			CombineImageData data = storedList.get(i);
			savedSizes.put(TextHelper.getSimpleIntegerString(i), TextHelper.getSimpleIntegerString(data.quality));
		}
        try (OutputStream stream = new FileOutputStream(fileSizes)) {
            savedSizes.storeToXML(stream, null);
            stream.flush();
            Log.i(LOG_TAG, "saveToCache done");
        }
        catch (IOException e) {
            e.printStackTrace();
    		Log.i(LOG_TAG, "saveToCache Exception");
        }
	}

	/**
	 * All three files are written from the same storedList, so their keys match; the caller must
	 * hold the class lock.
	 */
	private static void saveToCache(Context context) {
		savePathsToCache(context);
		saveSizeToCache(context);
		saveRotaionToCache(context);
	}

	/**
	 * Copies inputList into a new list, so later adds or removes on it don't reach the stored
	 * list, but the elements themselves are shared; null or empty input saves an empty list.
	 */
	public static void setCombineArray(Context context, ArrayList<CombineImageData> inputList) {
		synchronized (CombineHelper.class) {
			Log.i(LOG_TAG, "setCombineArray");
			storedList = new ArrayList<CombineImageData>();
			if (inputList != null && inputList.size() > 0) {
				storedList.addAll(inputList);
			}
			saveToCache(context);
			// Restarts the five-minute window that getCombineArray checks.
			cacheSavedAtTime = System.currentTimeMillis();
		}
	}





}
