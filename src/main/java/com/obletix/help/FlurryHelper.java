/*
 * Provides static entry points for logging an event and for starting and ending a session; all
 * three have empty bodies, so calling them has no effect.
 */
package com.obletix.help;

import android.content.Context;

public class FlurryHelper {
	private static boolean isFreeVersion = true;

	private static boolean isAmazonVersion = false;

	private static String idImageCombinerFree = "YOUR_FLURRY_API_KEY";
	private static String idImageCombinerFreeAmazon = "YOUR_FLURRY_AMAZON_API_KEY";

	public static void logEvent(String eventCode) {

	}

	public static void onEndSession(Context context) {
	}

	public static void onStartSession(Context context) {
	
	}
}
