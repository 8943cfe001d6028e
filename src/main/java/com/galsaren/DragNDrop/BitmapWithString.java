/*
 * Holds one list image with its file name, display name, quality and rotation; the bitmap is
 * passed through the rotation helper once at construction and replaced on each right turn.
 */
package com.galsaren.DragNDrop;

import android.graphics.Bitmap;
import android.util.Log;

import com.obletix.help.GraficniHelper;
import com.obletix.help.TextHelper;

public class BitmapWithString {
	private String shortName;
	private int rotation = 0;
	public int quality = 0;

	public String fileName;
	private String displayName;
	public Bitmap bitmapData;
	

	public BitmapWithString(Bitmap bitmap, String fileName, String displayName,int rotation, int quality) {
		this.fileName = fileName;
		this.displayName = displayName;
		this.rotation = rotation;
		this.bitmapData = GraficniHelper.rotateBitmap(bitmap, rotation);
		this.quality = quality;		
	}
	
	public String getShortName() {
		
		if (shortName != null) 
		{						
			return shortName;
		} 
		else 
		{
			// Worked out on the first call only and cached: the display name is passed to
			// TextHelper with a limit of 40, then upper-cased.
			this.shortName = TextHelper.getStringMaxLenght(displayName, 40).toUpperCase();			
			return shortName;
		}
	}
	
	public int rotateImageRight()
	{		
		Bitmap bitmapTemp = GraficniHelper.rotateBitmap(this.bitmapData, 90.0F);
		// Recycled only after the rotated result exists; anything still holding the old bitmap
		// must not draw it.
		bitmapData.recycle();
		bitmapData = bitmapTemp;
		// Wraps back into 0–359, e.g. 270 plus 90 gives 0.
		rotation = (rotation + 90) % 360;		
		Log.i("BitmapWithString", "new rotation: " + rotation);		
		return rotation;
	}
	
	public int getRotation()
	{
		return rotation;
	}
	
}
