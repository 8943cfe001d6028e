/*
 * Describes one image in the combine list: its source URI, a 128-pixel thumbnail, names, a
 * rotation in 90-degree steps, a quality level and a sort key. Quality 0, 1 or 2 sets the size
 * limit used when decoding (1024, 2048 or 8192), and it is capped by the options IntentHelper
 * reports for the image. Replaced or cleared bitmaps are recycled, so callers must not keep an old
 * thumbnail or cached bitmap. Instances sort by sortKey.
 */
package com.obletix.combiner;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.obletix.dialogs.QualityDialog;
import com.obletix.graphics.ImageHelper;
import com.obletix.graphics.RenderHelper;
import com.obletix.help.IntentHelper;
import com.obletix.help.SettingsHelper;
import com.obletix.help.TextHelper;
import com.obletix.imagecombiner.R;

import java.io.InputStream;

public class CombineImageData implements  Comparable<CombineImageData> {
	public Uri uriToLoadBitmap;
	public Bitmap thumbnail;
	public String displayName;
	/**
	 * When set, this name is shown instead of displayName.
	 */
	private String displayNameUi;
	public int rotation = 0;
	/**
	 * Rotation before the last rotateImageRight, so revertRotation can undo only one step.
	 */
	private int lastRotation = 0;
	/**
	 * Larger of the width and height, set by readSizeSetQuality.
	 */
	public int imageSize = 0;
	public int quality = 0;
	/**
	 * Must not be null, since compareTo calls compareTo on it.
	 */
	public Integer sortKey = 0;
	/**
	 * Decoded once by getCachedBitmap and kept until clearCachedBitmap.
	 */
	private Bitmap cachedBitmap;
	public boolean wasCropped = false;
    public boolean hasTransparentPixels = false;
    public static boolean hasCombinedImageBeenSavedShared = false;

	public CombineImageData() {	}

	/**
	 * Checks only the cached bitmap; if it has not been loaded, the result is false.
	 */
	public void checkTransparentPixels() {
		hasTransparentPixels = false;
		if (cachedBitmap != null) {
			hasTransparentPixels = ImageHelper.hasTransparentPixelsMultiThread(cachedBitmap);
		}
	}

	/**
	 * Shows a dialog with the current quality; the listener casts the activity to
	 * CombineEditorActivity and then applies the choice to this image or to all images.
	 */
	public void chooseQaulity(final Activity activity) {
		try {
			String[] qalityArrayFull = new String[] {
					activity.getString(R.string.low),
					activity.getString(R.string.high),
					activity.getString(R.string.nativeExp),
			};
			
			int[] resArray = IntentHelper.getQualityOptions3(uriToLoadBitmap, activity);
			int qualityLevel = RenderHelper.getQualityLevel();

			int arrayLength = resArray.length;
			// Example: a render quality level of 2 or less offers only the first option, so the
			// image stays at low quality.
			if (qualityLevel <= 2) {
				arrayLength = 1;
			}

			CharSequence[] qalityArray = new CharSequence[arrayLength];
			for (int i = 0; i < qalityArray.length; i++) {
				qalityArray[i] = qalityArrayFull[i];
			}

			QualityDialog dlg =	new QualityDialog(activity, arrayLength, quality, new QualityDialog.QualityDialogListener() {
				@Override
				public void qualityChanged(int which, boolean applyToAll) {
					quality = which;
					CombineEditorActivity cea = (CombineEditorActivity)activity;
					
					if (applyToAll) {
						cea.changeQualityToAllImages(which);
					}
					else {
						cea.refreshList02();
						cea.saveListToCacheInBackground();
					}
				}
			});
			dlg.show();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * After this, getCachedBitmap decodes the image again.
	 */
	public void clearCachedBitmap() {
		if (cachedBitmap != null) {
			cachedBitmap.recycle();
			cachedBitmap = null;
		}
	}


	/**
	 * Decodes a new bitmap on each call without caching it, so the caller owns the result; returns
	 * null on failure.
	 */
	public Bitmap getBitmap(Context context) {
    	Bitmap inputBitmap = null;
    	try {
			int maxWidthHeight = getMaxSizeForQuality();
			inputBitmap = IntentHelper.getBitmapPreviewFromUri(uriToLoadBitmap, maxWidthHeight, context);

			if (rotation != 0) {
				Bitmap rotatedBitmap = ImageHelper.rotateBitmap(inputBitmap, rotation);
				inputBitmap.recycle();
				inputBitmap = rotatedBitmap;
			}
    	}
    	catch (Exception e) {
    		e.printStackTrace();
    		inputBitmap = null;
    	}
		return inputBitmap;
	}	
	
	/**
	 * Any level other than 1 or 2 falls back to 1024; for example, quality 1 gives 2048.
	 */
	private int getMaxSizeForQuality() {
		int maxWidthHeight = 1024;
		if (quality == 2) {
			maxWidthHeight = 8192;
		}
		else if (quality == 1) {
			maxWidthHeight = 2048;
		}
		else if (quality == 0) {
			maxWidthHeight = 1024;
		}
		return maxWidthHeight;
	}

	
	   /**
	    * A failed decode leaves cachedBitmap null, so the next call tries again.
	    */
	   public Bitmap getCachedBitmap(Context context) {
		   if (cachedBitmap == null) {
			   try {
					int maxWidthHeight = getMaxSizeForQuality();
					Bitmap loadedBitmap = IntentHelper.getBitmapPreviewFromUri(uriToLoadBitmap, maxWidthHeight, context);
				
					if (rotation != 0) {
						Bitmap rotatedBitmap = ImageHelper.rotateBitmap(loadedBitmap, rotation);
						loadedBitmap.recycle();
						loadedBitmap = rotatedBitmap;
					}
					cachedBitmap = loadedBitmap;
			   }
			   catch (Exception e) {
		    		e.printStackTrace();
		    	}
		   }
		   return cachedBitmap;
	   }


	public String getDisplayNameUi() {
		if (displayNameUi == null) {
			return displayName;
		}
		else {
			return displayNameUi;
		}
	}


	/**
	 * The name for the list rows: at most 40 characters, upper-cased.
	 */
	public String getShortName() {
		return TextHelper.getStringMaxLenght(getDisplayNameUi(), 40).toUpperCase();
	}


	/**
	 * Uses the same 128-pixel decode as makeThumnbnail but returns the bitmap without storing it.
	 */
	public Bitmap getThumnbnail(Context context) {
    	Bitmap inputBitmap = null;
    	try {
        	int size = 128;
			inputBitmap = IntentHelper.getBitmapPreviewFromUri(uriToLoadBitmap, size, context);			

			if (inputBitmap == null) {
				return null;
			}

			if (rotation != 0) {
				Bitmap rotatedBitmap = ImageHelper.rotateBitmap(inputBitmap, rotation);
				inputBitmap.recycle();
				inputBitmap = rotatedBitmap;
			}
    	}
    	catch (Exception e) {
    		e.printStackTrace();
    		inputBitmap = null;
    	}
		return inputBitmap;
	}	
   
  
	/**
	 * The old thumbnail is recycled only after the new one is ready, so on failure it stays
	 * unchanged and false is returned, which makes loadFromCache skip the entry.
	 */
	public boolean makeThumnbnail(Context context) {
    	Bitmap inputBitmap = null;
    	Bitmap saveOldThumbnail = thumbnail;
		boolean success = false;
    	try {
        	
        	int size = 128;
			inputBitmap = IntentHelper.getBitmapPreviewFromUri(uriToLoadBitmap, size, context);			

			if (inputBitmap == null) {
				return false;
			}

			if (rotation != 0) {
				Bitmap rotatedBitmap = ImageHelper.rotateBitmap(inputBitmap, rotation);
				inputBitmap.recycle();
				inputBitmap = rotatedBitmap;
			}

			thumbnail = inputBitmap;
			success = true;
			if (saveOldThumbnail != null) {
				saveOldThumbnail.recycle();
				saveOldThumbnail = null;		
			}
    	}
    	catch (Exception e) {
    		e.printStackTrace();
    	}
		return success;
	}




	/**
	 * Reads only the dimensions (inJustDecodeBounds) to set imageSize; quality is 0 below render
	 * level 3, and otherwise the saved or default value capped at the last option. Example: a
	 * default of 2 with two options gives 1.
	 */
	public void readSizeSetQuality(Context context, Integer savedQuality) {
		try {
		    BitmapFactory.Options o = new BitmapFactory.Options();
	        o.inJustDecodeBounds = true;

		    InputStream inputStream = context.getContentResolver().openInputStream(uriToLoadBitmap);
	        BitmapFactory.decodeStream(inputStream, null, o);

	        int xSize = o.outWidth;
	        int ySize = o.outHeight;
	        imageSize = xSize;
	        if (ySize > xSize) {
	        	imageSize = ySize;
	        }

	        inputStream.close();

	        int maxLevel = RenderHelper.getQualityLevel();
			int[] resArray = IntentHelper.getQualityOptions3(uriToLoadBitmap, context);
			int defaultQuality = SettingsHelper.getDefaultQuality(context);
			quality = 0;
			if (maxLevel >= 3) {
				quality = defaultQuality;		
				if (savedQuality != null) {
					quality = savedQuality;
				}
				if (quality > resArray.length-1) {
					quality = resArray.length-1;
				}
			}	        
		}
		catch (Exception e) {
			e.printStackTrace();
		}
  }   

	/**
	 * Takes over inputBitmap and recycles the previous thumbnail.
	 */
	public void replaceThumbnail(Context context, Bitmap inputBitmap) {
		Bitmap saveOldThumbnail = thumbnail;
		thumbnail = inputBitmap;
		if (saveOldThumbnail != null) {
			saveOldThumbnail.recycle();
			saveOldThumbnail = null;
		}
	}


	public void revertRotation(Context context) {
		rotation = lastRotation;
	}


	/**
	 * Example: 270 + 90 = 360, and 360 % 360 = 0.
	 */
	public int rotateImageRight(Context context) {
		lastRotation = rotation;
		rotation =  (lastRotation+90)%360;
		return rotation;
	}


	public void setDisplayNameUi(String s) {
		displayNameUi = s;
	}


	/**
	 * Lowers newQuality to the last option index; if the options can't be read, resArray stays
	 * empty and quality ends at -1, which decodes at 1024.
	 */
	public void tryToChangeQuality(Context context, int newQuality) {
		int[] resArray = new int[0];
		try {
			resArray = IntentHelper.getQualityOptions3(uriToLoadBitmap, context);			
		} catch (Exception e) {
			e.printStackTrace();
		}

		int countDown = newQuality;
		while (countDown > resArray.length-1) {
			countDown--;
		}
		quality = countDown;
	}


	/**
	 * Unlike tryToChangeQuality, a level beyond the options is ignored here instead of capped.
	 */
	public void tryToChangeQuality_OLD(Context context, int newQuality) {
		int[] resArray = new int[0];
		try {
			resArray = IntentHelper.getQualityOptions3(uriToLoadBitmap, context);			
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (newQuality <= resArray.length-1) {
			quality = newQuality;
		}
	}


	/**
	 * Ascending by sortKey; Collections.sort in loadFromCache uses this order.
	 */
	@Override
	public int compareTo(@NonNull CombineImageData other) {
		return this.sortKey.compareTo(other.sortKey);
	}



}
