/*
 * Pairs a bitmap with its file name, display name, rotation and quality, and stores the bitmap
 * already rotated by the given angle. getShortName builds a truncated, upper-case label once and
 * caches it. rotateImageRight swaps in a bitmap turned by 90 degrees.
 */
package com.obletix.data;

import android.graphics.Bitmap;
import android.util.Log;

import com.obletix.help.GraphicsHelper;
import com.obletix.help.TextHelper;

public class BitmapWithString {
    public String fileName;

    public Bitmap bitmapData;
    private int rotation;
    private String shortName;
    private String displayName;


    public int quality = 0;

    public BitmapWithString(Bitmap origBitmap, String fileName, 
    		String displayName, int rotation, int quality) {

		this.fileName = fileName;
		this.displayName = displayName;
		this.rotation = rotation;
        this.bitmapData = GraphicsHelper.rotateBitmap(origBitmap, rotation);
        this.quality = quality;

    }

    public int getRotation() {
		return rotation;
	}

	public String getShortName() {
        if(shortName != null) {
            return shortName;
        }
        // TextHelper limits the display name to 40, and the result is then upper-cased;
        // displayName is only set in the constructor, so the cached value stays valid.
        shortName = TextHelper.getStringMaxLenght(displayName, 40);
        shortName = shortName.toUpperCase();
		return shortName;
	}

    public int rotateImageRight() {
        Bitmap newBitmap = GraphicsHelper.rotateBitmap(bitmapData, 90.0f);
        // The old bitmap is recycled, so anyone still holding a reference to it must not draw it
        // afterwards.
        bitmapData.recycle();
        this.bitmapData = newBitmap;
        rotation += 90;
        // Keeps the stored angle wrapping at 360: for example 270 plus 90 becomes 360 and is
        // stored as 0.
        rotation %= 360;

        Log.i("BitmapWithString", "new rotation: " + rotation);

        return rotation;
    }


}
