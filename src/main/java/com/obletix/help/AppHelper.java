/*
 * Holds two public static flags and a one-shot check that returns true once, clearing the stored
 * first-open setting so later calls return false.
 */
package com.obletix.help;

import android.app.Activity;

public class AppHelper {

	public static boolean isBackToEditor = false;



	public static  boolean isBackToMain = false;



	public static boolean checkFirstOpen(Activity activity) {
		boolean result = false;

		boolean isFirstOpen = SettingsHelper.isFirstCombineOpen(activity);
		if (isFirstOpen) {
			SettingsHelper.setFirstCombineOpen(false, activity);
			result = true;
		}

		return result;
	}

	
	
}
