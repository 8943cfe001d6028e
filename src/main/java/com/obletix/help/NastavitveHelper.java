/*
 * Reads and writes app settings and counters in the default SharedPreferences of the given context
 * through static getters and setters. Each getter returns a fixed default when its key was never
 * written, and each setter saves with commit and returns whether the write succeeded. Key names
 * are string constants declared beside their accessors, and a few are public so other code can use
 * the same key. Two settings are stored as strings and parsed to int, and the legacy sharing flag
 * always reads false on Android O and later.
 */
package com.obletix.help;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

public class NastavitveHelper {
	private static String adProviderSwitch = "adProviderSwitch";
	private static String newVersion = "n1";
	private static String FSAds = "FSAds";
	private static String ShareSaveCounter = "ShareSaveCounter";
	
	/**
	 * Read once when the class loads and used only by getLegacyShare03.
	 */
	private static int currentapiVersion = Build.VERSION.SDK_INT;	
	
	/**
	 * Every accessor goes through this, so all keys here live in the app's one default preferences
	 * file.
	 */
	private static SharedPreferences vrniNastavitve(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	
	private final static String stZagonov = "stZagonov";
	/**
	 * commit writes synchronously and returns false if the write failed, so each setter blocks the
	 * calling thread until the value is saved.
	 */
	public static boolean setStZagonov(int stevilo, Context context) {
		SharedPreferences settings = vrniNastavitve(context);
		SharedPreferences.Editor editor = settings.edit();	
		editor.putInt(stZagonov, stevilo);		
	    return editor.commit();
	}
	public static int getStZagonov(Context context) {
		SharedPreferences settings = vrniNastavitve(context);
		// 0 when no count has been stored yet.
		return settings.getInt(stZagonov, 0);
	}
	
	public static boolean getNewVersion(Context context) {
		SharedPreferences settings = vrniNastavitve(context);
		// Defaults to true, so it reads true until setNewVersion has run once; no method here
		// writes true back.
		return settings.getBoolean(newVersion, true);
	}
	
	/**
	 * Takes no value and always stores false.
	 */
	public static boolean setNewVersion(Context context) {
		SharedPreferences settings = vrniNastavitve(context);
		SharedPreferences.Editor editor = settings.edit();	
		editor.putBoolean(newVersion, false);		
	    return editor.commit();
	}

	private final static String adProvider = "adProvider";
    public static int getAds(Context context) {
  		SharedPreferences settings = vrniNastavitve(context);
  		// 0 when no provider has been stored.
  		return settings.getInt(adProvider, 0);
  	}
  	
  	public static boolean setAds(Context context, int adValue) {
  		SharedPreferences settings = vrniNastavitve(context);
  		SharedPreferences.Editor editor = settings.edit();	
  		editor.putInt(adProvider, adValue);		
  	    return editor.commit();
  	}
	
  	private final static String adTime = "adTime";
	public static long getAdsTime(Context context) {
		SharedPreferences settings = vrniNastavitve(context);
		// 0 when the time was never stored.
		return settings.getLong(adTime, 0);
	}
  	
  	public static boolean setAdsTime(Context context, long timeValue) {
  		SharedPreferences settings = vrniNastavitve(context);
  		SharedPreferences.Editor editor = settings.edit();	
  		editor.putLong(adTime, timeValue);		
  	    return editor.commit();
  	}
  	
  	
  	//Ad provider switch
  	public static int getAdsSwithc(Context context)	{
  		SharedPreferences settings = vrniNastavitve(context);
  		return settings.getInt(adProviderSwitch, 0);
  	}
  	
  	public static boolean setAdsSwitch(Context context, int adValue) {
  		SharedPreferences settings = vrniNastavitve(context);
  		SharedPreferences.Editor editor = settings.edit();	
  		editor.putInt(adProviderSwitch, adValue);		
  	    return editor.commit();
  	}  	
  	
  
  //adProvider V2
  private final static String adProviderV2 = "adProviderV2";
  public static String getAdsV2(Context context) {
	SharedPreferences settings = vrniNastavitve(context);
	// Unlike the integer ad keys, this string setting defaults to "admob" rather than 0.
	return settings.getString(adProviderV2, "admob");
  }
	
  public static boolean setAdsV2(Context context, String adValue) {
	SharedPreferences settings = vrniNastavitve(context);
	SharedPreferences.Editor editor = settings.edit();	
	editor.putString(adProviderV2, adValue);		
    return editor.commit();
  }
	
  private final static String adTimeV2 = "adTimeV2";
  public static long getAdsTimeV2(Context context) {
	SharedPreferences settings = vrniNastavitve(context);
	// 0 when the time was never stored.
	return settings.getLong(adTimeV2, 0);
  }
	
  public static boolean setAdsTimeV2(Context context, long timeValue) {
	SharedPreferences settings = vrniNastavitve(context);
	SharedPreferences.Editor editor = settings.edit();	
	editor.putLong(adTimeV2, timeValue);		
    return editor.commit();
  }
  
  
  
  //Eu
	public final static String euCheck = "euCheck";
	public static int getEuCheck(Context context) {
		SharedPreferences settings = vrniNastavitve(context);
		// 0 when the key was never written.
		return settings.getInt(euCheck, 0);
	}
	public static boolean setEuCheck(Context context, int newValue) {
		SharedPreferences settings = vrniNastavitve(context);
		SharedPreferences.Editor editor = settings.edit();	
		editor.putInt(euCheck, newValue);		
	    return editor.commit();
	}
	
	
	//Data consent
	private final static String dataconsent = "dataconsent";
	public static int getDataConsent(Context context) {
		SharedPreferences settings = vrniNastavitve(context);
		// 0 when no consent value has been stored.
		return settings.getInt(dataconsent, 0);
	}
	
	public static boolean setDataConsent(Context context, int newValue) {
		SharedPreferences settings = vrniNastavitve(context);
		SharedPreferences.Editor editor = settings.edit();	
		editor.putInt(dataconsent, newValue);		
	    return editor.commit();
	}

	//Legacy sharing size 03
	public final static String legacyShare03 = "legacyShare03";
	public static boolean getLegacyShare03(Context context) {
		SharedPreferences settings = vrniNastavitve(context);
		boolean value = settings.getBoolean(legacyShare03, false);
		
		// From Android O (API 26) on, the stored value is ignored and false is returned, while
		// setLegacyShare03 still stores what it is given.
		if (currentapiVersion >= Build.VERSION_CODES.O) {
			value = false;
		}
		
	    return value;
	}
	public static boolean setLegacyShare03(Context context, boolean newValue) {
		SharedPreferences settings = vrniNastavitve(context);
		SharedPreferences.Editor editor = settings.edit();	
		editor.putBoolean(legacyShare03, newValue);		
	    return editor.commit();
	}
	
	
	//Default image quality
	private final static String defaultQuality = "defaultQuality";
	public static int getDefaultQuality(Context context) {
		SharedPreferences settings = vrniNastavitve(context);
		// Stored as a string and parsed, for example "2" gives 2 and the default "0" gives 0; a
		// string that is not an integer makes Integer.parseInt throw NumberFormatException.
		String value = settings.getString(defaultQuality, "0");
		return Integer.parseInt(value);
	}
	
	//Meme custom language
	public final static String memeLanguage = "memeLanguage";
	public static int getCustomLanguage(Context context) {
		SharedPreferences settings = vrniNastavitve(context);
		// Also stored as a string, so whatever setCustomLanguage wrote must be digits such as "3",
		// or this read throws NumberFormatException.
		String value = settings.getString(memeLanguage, "0");
		return Integer.parseInt(value);
	}
	/**
	 * Takes a String because the getter parses it, so a value like "en" saves fine but breaks the
	 * next getCustomLanguage.
	 */
	public static boolean setCustomLanguage(Context context, String newValue) {
		SharedPreferences settings = vrniNastavitve(context);
		SharedPreferences.Editor editor = settings.edit();	
		editor.putString(memeLanguage, newValue);		
	    return editor.commit();
	}
	
	
	//Level skip time
	private final static String lvlSkipTime = "lvlSkipTime";
	public static long getLvlSkipTime(Context context) {
		SharedPreferences settings = vrniNastavitve(context);
		// 0 when no skip time has been stored.
		long value = settings.getLong(lvlSkipTime, 0);		
	    return value;
	}
	public static boolean setLvlSkipTime(Context context, long timeValue) {
		SharedPreferences settings = vrniNastavitve(context);
		SharedPreferences.Editor editor = settings.edit();	
		editor.putLong(lvlSkipTime, timeValue);		
	    return editor.commit();
	}
	
	
	//Get firebase remote config time
	private final static String fireConfigTime = "fireConfigTime";
	public static long getFireRemoteConfigTime(Context context) {
		SharedPreferences settings = vrniNastavitve(context);
		// 0 when the time was never stored.
		return settings.getLong(fireConfigTime, 0);
	}
	public static boolean setFireRemoteConfigTime(Context context, long timeValue) {
		SharedPreferences settings = vrniNastavitve(context);
		SharedPreferences.Editor editor = settings.edit();	
		editor.putLong(fireConfigTime, timeValue);		
	    return editor.commit();
	}
	
	//Get back to main activity count
	private final static String backToMainCount = "backToMainCount";
	public static int getBackToMainCount(Context context) {
		SharedPreferences settings = vrniNastavitve(context);
		// 0 when the count was never stored.
		return settings.getInt(backToMainCount, 0);
	}
	/**
	 * Overwrites the stored count rather than adding to it, so counting requires reading with
	 * getBackToMainCount, adding one and writing the result back.
	 */
	public static boolean setBackToMainCount(Context context, int newValue) {
		SharedPreferences settings = vrniNastavitve(context);
		SharedPreferences.Editor editor = settings.edit();	
		editor.putInt(backToMainCount, newValue);		
	    return editor.commit();
	}

}
