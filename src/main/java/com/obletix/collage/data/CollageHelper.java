/*
 * Static helpers for the collage screen: a layout lock check, launching CollageActivity with an
 * optional image URI, and delayed bitmap recycling on a background thread. The lock check combines
 * the free-version test, an in-memory override and a timestamp that storeLayoutUnlockTime writes,
 * so layouts stay open for 24 hours after the last store.
 */
package com.obletix.collage.data;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.SparseArray;

import com.obletix.collage.ui.CollageActivity;
import com.obletix.help.SettingsHelper;
import com.obletix.imagecombinersource.AppVersion;

public class CollageHelper {
	
	/**
	 * Starts true with each process; setting it false makes areLayoutsLocked return false without
	 * reading the stored time.
	 */
	private static boolean tempLayoutLock = true;
	
	public static boolean areLayoutsLocked(Context context)
	{
		if (!AppVersion.isFreeVersion(context))
		{
			return false;
		}
		if (!tempLayoutLock)
		{
			return false;
		}
		//Not "paid" version - locked once more than a day has passed since the last unlock
		long currentTimeMillis = System.currentTimeMillis();
		
		long collageUnlockTime = SettingsHelper.getCollageUnlockTime(context);
		
		// 24 * 60 * 60 * 1000 is 86,400,000 ms, so an unlock stored 25 hours ago is past the limit
		// and layouts lock again.
		if (currentTimeMillis - collageUnlockTime > (24 * (60 * 60 * 1000)))
		{
			return true;
		}
		return false;
	}
	
	public static void openCollageActivity(Activity activity, Uri initImageUri, boolean showEditToolbar)
	{
		Intent intent = new Intent(activity, CollageActivity.class);
		if (initImageUri != null)
		{
			intent.putExtra("EXTRA_URI", initImageUri);
			// Lets the started activity read the content behind the URI.
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		}
		activity.startActivity(intent);
	}
	
	public static void recycleBitmapsWithDelay(final SparseArray<CollageData> collageDataArray, long delay, final int count) {
		// Recycle all old bitmaps
		new Thread(new Runnable() {
			public void run() {
				try {
					Thread.sleep(delay);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				// Keys 0 to count-1 are looked up with SparseArray.get, so absent keys give null
				// and are skipped; an interrupted sleep is logged and recycling then runs at once.
				for (int index = 0; index < count; index++) {
					CollageData collData = collageDataArray.get(index);

					if (collData != null) {
						Bitmap bitmap = collData.bitmap;
						if (bitmap != null) {
							bitmap.recycle();
						}
					}
				}
			}
		}).start();
	}

	public static void setTempLayoutLock(boolean value)
	{
		tempLayoutLock = value;
	}
	
	
	public static void storeLayoutUnlockTime(Context context)
	{
		SettingsHelper.setCollageUnlockTime(context, System.currentTimeMillis());
	}

}
