/*
 * Keeps three in-memory lists of four recent colors, one per DialogType, and maps each type to its
 * array and its storage file name. Loading and saving go through RecentColors, which reads and
 * writes the arrays in place. Colors added by addRecentColor reach disk only when saveRecentColors
 * is called for that type.
 */
package com.obletix.storage;

import android.content.Context;
import android.graphics.Color;

public class RecentColorHelper {

	public enum DialogType {
		Line,
        Background,
        Shadow
	} 	
	
	public static final String recentColorsBackgroundsFile = "recentColorsBackgrounds.data";
	private static final String recentColorsLineFile = "recentColorsLine.data";
	public static final String recentColorsShadowFile = "recentColorsShadow.data";

	/**
	 * Defaults used until a saved file is loaded, and kept when no file exists: white, white,
	 * black, black, with the oldest at index 0.
	 */
	private static int[] recentColorsLine = {Color.WHITE, Color.WHITE, Color.BLACK, Color.BLACK};
	private static int[] recentColorsBack = {Color.WHITE, Color.WHITE, Color.BLACK, Color.BLACK};
	private static int[] recentColorsShadow = {Color.WHITE, Color.WHITE, Color.BLACK, Color.BLACK};

	/**
	 * Set before loading, so the load runs at most once per process even if reading a file fails.
	 */
	public static boolean areColorsLoaded = false;
	
	public static void checkRecentColorsLoaded(Context context) {
		if (!areColorsLoaded) {
			areColorsLoaded = true;
            loadRecentColors(context, DialogType.Line);
			loadRecentColors(context, DialogType.Shadow);		
			loadRecentColors(context, DialogType.Background);
		}
	}


	public static void loadRecentColors(Context context, DialogType typeVal) {
		switch (typeVal) {
            case Line:
                RecentColors.loadRecentColors(context, recentColorsLineFile, recentColorsLine);
                break;
            case Background:
                RecentColors.loadRecentColors(context, recentColorsBackgroundsFile, recentColorsBack);
                break;
            case Shadow:
			    RecentColors.loadRecentColors(context, recentColorsShadowFile, recentColorsShadow);
                break;
        }
	}

    public static void saveRecentColors(Context context, DialogType typeVal) {
        switch (typeVal) {
            case Line:
                RecentColors.saveRecentColors(context, recentColorsLineFile, recentColorsLine);
                break;
            case Background:
                RecentColors.saveRecentColors(context, recentColorsBackgroundsFile, recentColorsBack);
                break;
            case Shadow:
                RecentColors.saveRecentColors(context, recentColorsShadowFile, recentColorsShadow);
                break;
        }

    }

	/**
	 * Returns the live array rather than a copy, so writes through it change the stored colors.
	 * The final return only satisfies the compiler, because all three enum constants are handled
	 * above.
	 */
	private static int[] getRecentColorsRefer(DialogType colorTypeVal) {
        switch (colorTypeVal) {
            case Line:
                return recentColorsLine;
            case Background:
            	return recentColorsBack;
            case Shadow:
                return recentColorsShadow;
        }
        return recentColorsLine;
	}
	
	public static int[] getRecentColors(DialogType colorTypeVal) {
		int[] recentColorsRefer = getRecentColorsRefer(colorTypeVal);
		
        int[] recentColorsCopy = new int[4];
        
        //return a copy so callers cannot change the stored colors
        for (int ctr = 0; ctr< 4; ctr++) {
        	recentColorsCopy[ctr] = recentColorsRefer[ctr];
        }
		
        return recentColorsCopy;
	}
	
	/**
	 * Changes the stored array in place; call saveRecentColors afterwards to keep the change.
	 */
	public static final void addRecentColor(int colorToAdd, DialogType colorTypeVal) {	
		int[] recentColorsRefer = getRecentColorsRefer(colorTypeVal);
		RecentColors.addRecentColor(recentColorsRefer, colorToAdd);
	}
}
