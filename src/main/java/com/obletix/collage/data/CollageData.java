/*
 * Holds one collage cell's bitmap with its reset offset, scale and angle, plus its current
 * position and a centering flag.
 */
package com.obletix.collage.data;

import android.graphics.Bitmap;

import com.obletix.data.Vector2D;

public class CollageData {
	//bitmaps
	public Bitmap bitmap = null;
	//reset properties
	public Vector2D resetVector = new Vector2D();
	public float scale = 1f;
	public float angle = 0f;
	//current properties
	public Vector2D position = new Vector2D();
	public boolean centerImage = false;
}
