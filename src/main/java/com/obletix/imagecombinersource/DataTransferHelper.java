/*
 * Holds the chosen images and layout options in static fields so that another screen can hand them
 * to CombinePanel, which copies the image list in its constructor and reads combineOrientation on
 * every draw.
 */
package com.obletix.imagecombinersource;

import java.util.ArrayList;

public class DataTransferHelper {
	public final static int COMBINE_VERTICAL = 0;
	public final static int COMBINE_HORIZONTAL = 1;
	public final static int STRECH_OFF = 0;
	public final static int STRECH_ON = 1;
	
	private static ArrayList<StringAndDoubleInt> imagesToCombine = null;
	public static int combineOrientation = COMBINE_VERTICAL;
	public static int stretchOn = STRECH_OFF; 
		
	public static ArrayList<StringAndDoubleInt> getImagesToCombine() {
		return imagesToCombine;
	}

	public static void setImagesToCombine(ArrayList<StringAndDoubleInt> imagesToCombine) {
		DataTransferHelper.imagesToCombine = imagesToCombine;
	}
	
}
