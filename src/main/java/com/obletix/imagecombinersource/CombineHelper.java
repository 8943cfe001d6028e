/*
 * Keeps a shared static list of images queued for combining, each keyed by file name and carrying
 * a display name, rotation and quality, and mirrors it to three XML property files in the app
 * cache directory. addImageToCombine and removeImageByName change the list, and removeImageByName
 * also deletes the image's .jpg and rewrites the files. readDataFromCache rebuilds the list from
 * disk only while the list is null, so a reload reflects disk state only after clearSavedImages
 * has nulled it. Entries are matched by exact file name throughout.
 */
package com.obletix.imagecombinersource;

import android.content.Context;
import android.util.Log;

import com.obletix.help.FileHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Properties;

public class CombineHelper {

	/**
	 * Null means nothing has been loaded or added yet; readDataFromCache treats null as the signal
	 * to load from disk, and clearSavedImages resets it to null.
	 */
	private static ArrayList<CombineDataPairs> savedImageNames = null;
	public static final String savedImagesRotationFile = "savedImageRotations2.data";
	public static final String savedImagesSizeFile = "savedImageSizes2.data";
	public static final String savedImagesDataFile = "savedImageData2.data";
	public static final String storedImagesFolder = "/storedimages";
	
	private static final String parseChar = ";";

	
	
	public static void addImageToCombine(String fileName, String displayName)
	{
		if(savedImageNames == null)
		{
			savedImageNames = new ArrayList<CombineDataPairs>();
		}
		
		// Duplicates are detected by file name only: adding "a1" with name "Beach" when "a1" is
		// already queued as "Sea" leaves "Sea" in place.
		boolean doAdd = true;
		for(int i = 0; i < savedImageNames.size(); i++)
		{
			CombineDataPairs tempData = savedImageNames.get(i);
			if(tempData.fileName.equals(fileName))
			{
				//Duplicate, dont add
				doAdd = false;
				break;
			}
		}
		
		if(doAdd)
		{
			CombineDataPairs dataToAdd = new CombineDataPairs(fileName, displayName);
			savedImageNames.add(dataToAdd);
		}
		
	}
	
	
	/**
	 * Only the first entry with this file name is removed. The .jpg deletion and the rewrite of
	 * the property files still happen when the list is null or holds no match.
	 */
	public static void removeImageByName(String fileName, Context context)
	{
		if(savedImageNames != null)
		{
			for(int i = 0; i < savedImageNames.size(); i++)
			{
				CombineDataPairs tempData = savedImageNames.get(i);
				if(tempData.fileName.equals(fileName))
				{
					savedImageNames.remove(i);
					break;
				}
			}
		}
		
		File fileToDelete = new File(context.getCacheDir() + storedImagesFolder, fileName +  ".jpg");
		if(fileToDelete.exists()){
			fileToDelete.delete();
			Log.i("CombineHelper", "removeImageByName file " + fileName +  ".jpg");
		}
		
		// Persists the shortened list. writeDataToCache writes nothing while the list is null.
		CombineHelper.writeDataToCache(context);

	}
	
	public static void clearSavedImages(Context context) 
	{
		// Dropping the list first makes the next readDataFromCache start from disk, which by then
		// no longer has the data file.
		savedImageNames = null;
		
		try
		{
			File folderToStore = new File(context.getCacheDir() + storedImagesFolder);
			if(folderToStore.exists()){
				FileHelper.deleteDirectory(folderToStore);
			}
		}catch(Exception ex)
		{
			ex.printStackTrace();
		}
		
		// Delete the metadata
		try
		{
			// Only the display-name file is removed here. readDataFromCache reads the rotation and
			// size files only when this file exists, so any left behind are not loaded.
			File pathToStore = new File(context.getCacheDir(), savedImagesDataFile);
			if(pathToStore.exists()){
				pathToStore.delete();
			}
		}catch(Exception ex)
		{
			ex.printStackTrace();
		}
		
	}

	/**
	 * Writes names, rotations and qualities to three separate files, each keyed by file name, with
	 * the numbers stored as decimal strings, so rotation 90 becomes "90". One try block covers all
	 * three, so a failure partway leaves the earlier files rewritten and the later ones as they
	 * were.
	 */
	public static void writeDataToCache(Context context)
	{
		if(savedImageNames != null)
		{
			try
			{
				File pathToStore = new File(context.getCacheDir(), savedImagesDataFile);
				if(pathToStore.exists()){
					pathToStore.delete();
		            pathToStore = new File(context.getCacheDir(), savedImagesDataFile);
				}
				
				/** write the display names to a property file **/
				Properties dataToStore = new Properties();
				
				for(int i = 0; i < savedImageNames.size(); i++)
				{
					CombineDataPairs tempData = savedImageNames.get(i);
					// Keys stay unique because addImageToCombine refuses duplicate file names; a
					// repeated key would overwrite the earlier value.
					dataToStore.put(tempData.fileName, tempData.name);
				}
				try (OutputStream os = new FileOutputStream(pathToStore)) {
					dataToStore.storeToXML(os, null);
					os.flush();
				}
				
				
				pathToStore = new File(context.getCacheDir(), savedImagesRotationFile);
				if(pathToStore.exists()){
					pathToStore.delete();
		            pathToStore = new File(context.getCacheDir(), savedImagesRotationFile);
				}
				
				/** write the rotations to a property file **/
				dataToStore = new Properties();
				
				for(int i = 0; i < savedImageNames.size(); i++)
				{
					CombineDataPairs tempData = savedImageNames.get(i);
					dataToStore.put(tempData.fileName, Integer.toString(tempData.rotation));
				}
				try (OutputStream os = new FileOutputStream(pathToStore)) {
					dataToStore.storeToXML(os, null);
					os.flush();
				}
				
				
				pathToStore = new File(context.getCacheDir(), savedImagesSizeFile);
				if(pathToStore.exists()){
					pathToStore.delete();
		            pathToStore = new File(context.getCacheDir(), savedImagesSizeFile);
				}
				
				/** write the qualities to a property file **/
				dataToStore = new Properties();
				
				for(int i = 0; i < savedImageNames.size(); i++)
				{
					CombineDataPairs tempData = savedImageNames.get(i);
					dataToStore.put(tempData.fileName, Integer.toString(tempData.quality));
					Log.i("CombineHelper", "dataToStor3.put " + Integer.toString(tempData.quality));
				}
				try (OutputStream os = new FileOutputStream(pathToStore)) {
					dataToStore.storeToXML(os, null);
					os.flush();
				}
				
				Log.i("CombineHelper", "writeDataToCache done");
				        
			}catch(Exception ex)
			{
				Log.i("CombineHelper", "writeDataToCache Exception");
				ex.printStackTrace();
			}
		}
		
	}
	
	
	/**
	 * Loading happens only on the first call after startup or a clear. Later calls return the
	 * cached list, even if the files have changed since.
	 */
	public static ArrayList<CombineDataPairs> readDataFromCache(Context context)
	{
		if(savedImageNames == null)
		{
			savedImageNames = new ArrayList<CombineDataPairs>();
			
			File pathToRead = new File(context.getCacheDir(), savedImagesDataFile);
			Properties dataRead = new Properties();
			
			// The names file must load first, because rotation and quality are attached only to
			// entries it created.
			if(pathToRead.exists())
			{
				try (InputStream in = new FileInputStream(pathToRead))
				{
					dataRead.loadFromXML(in);

					// The rebuilt list follows the enumeration order of Properties, not the order
					// in which entries were originally added.
					Enumeration<?> en = dataRead.propertyNames();
					while (en.hasMoreElements()) 
					{
						String fileName = (String)en.nextElement();
						String displayName = dataRead.getProperty(fileName);

						CombineDataPairs tempPair = new CombineDataPairs(fileName, displayName);
						savedImageNames.add(tempPair);
					}
					Log.i("CombineHelper", "readDataFromCache done");
				}catch(Exception cause)
				{
					Log.i("CombineHelper", "readDataFromCache Exception");
					cause.printStackTrace();
				}
				

				//////////////////////////////
				// read the Rotation Data
				/////////////////////////////
				pathToRead = new File(context.getCacheDir(), savedImagesRotationFile);
				dataRead = new Properties();
				
				if(pathToRead.exists())
				{
					try (InputStream in = new FileInputStream(pathToRead))
					{
						dataRead.loadFromXML(in);

						Enumeration<?> en = dataRead.propertyNames();
						while (en.hasMoreElements()) 
						{
							String fileName = (String)en.nextElement();
							// A value that is not an integer makes parseInt throw, which ends this
							// loop. Rotations already applied are kept and the rest are skipped.
							int rotation = Integer.parseInt(dataRead.getProperty(fileName));
							addRotationToFilename(fileName, rotation);
						}
						Log.i("CombineHelper", "readDataFromCacheRotation done");
					}catch(Exception cause)
					{
						Log.i("CombineHelper", "readDataFromCacheRotation Exception");
						cause.printStackTrace();
					}
				}
				

				//////////////////////////////
				// read the Quality Data
				/////////////////////////////
				pathToRead = new File(context.getCacheDir(), savedImagesSizeFile);
				dataRead = new Properties();
				
				if(pathToRead.exists())
				{
					try (InputStream in = new FileInputStream(pathToRead))
					{
						dataRead.loadFromXML(in);

						Enumeration<?> en = dataRead.propertyNames();
						while (en.hasMoreElements()) 
						{
							String fileName = (String)en.nextElement();
							// The size file holds each entry's quality value, so a malformed value
							// stops this loop the same way as in the rotation loop.
							int quality = Integer.parseInt(dataRead.getProperty(fileName));
							addQualityToFilename(fileName, quality);
						}
						Log.i("CombineHelper", "readDataFromCacheRotation done");
					}catch(Exception cause)
					{
						Log.i("CombineHelper", "readDataFromCacheRotation Exception");
						cause.printStackTrace();
					}
				}

			}
			
		}
		
		return savedImageNames;
	}
	
	/**
	 * File names with no matching entry, such as leftovers from an older names file, are ignored.
	 */
	private static void addRotationToFilename(String fileName, int rotation) {
		for(int i = 0; i < savedImageNames.size(); i++)
		{
			CombineDataPairs tempData = savedImageNames.get(i);
			if(tempData.fileName.equals(fileName))
			{
				tempData.rotation = rotation;
				break;
			}
		}
	}
	
	private static void addQualityToFilename(String fileName, int quality) {
		for(int i = 0; i < savedImageNames.size(); i++)
		{
			CombineDataPairs tempData = savedImageNames.get(i);
			if(tempData.fileName.equals(fileName))
			{
				tempData.quality = quality;
				break;
			}
		}
	}
	
	
	/**
	 * Returns null until an image is added or readDataFromCache runs, and again after
	 * clearSavedImages.
	 */
	public static ArrayList<CombineDataPairs> getSavedImageNames()
	{
		return savedImageNames;
	}

	/**
	 * Checks only the display-name file, the same file whose presence lets readDataFromCache load
	 * anything.
	 */
	public static boolean doesDataCacheExist(Context context) 
	{
		
		File pathToRead = new File(context.getCacheDir(), CombineHelper.savedImagesDataFile);
		return pathToRead.exists();
	}
	
}
