/*
 * Keeps the app's saved settings, counters and timestamps in the default SharedPreferences file of
 * the given Context, with one static getter and, for most keys, a setter. Every accessor goes
 * through getSettings, so they all share one file, and a getter returns what its partner setter
 * last wrote. Most setters write with commit, which blocks until the write is done and reports
 * whether it succeeded; deleteAll uses apply instead. Each getter supplies its own default when
 * its key is absent. A few keys hold numbers as text, which are parsed on every read.
 */
package com.obletix.help;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import com.obletix.imagecombinersource.AppVersion;

public class SettingsHelper {
	
	/**
	 * Key shared by setNewVersion and getNewVersion; the flag it names reads true until
	 * setNewVersion has run once.
	 */
	private static String newVersion = "n1";		
	private static final String orientation = "orientation";		
	private static final String adProvider = "adProvider";
	private static final String adProviderV2 = "adProviderV2";
	private static String adProviderSwitch = "adProviderSwitch";
	private static final String adTime = "adTime";
	private static final String adTimeV2 = "adTimeV2";
	private static final String lvlSkipTime = "lvlSkipTime";
	private static final String updNotifVersion = "updNotifVersion";

	private static final String customPrefix = "customPrefix";
	private static final String dataconsent = "dataconsent";
	/**
	 * Public, like the other public keys here, so code outside this class can use the same
	 * preference key instead of repeating the string.
	 */
	public static final String euCheck = "euCheck";

	private static final String typeRemoveAds = "typeRemoveAds";


	private static final String eraserMagicWand = "eraserMagicWand";
	private static final String ereserSliderOffset = "ereserSliderOffset";
	private static final String ereserSliderSize = "ereserSliderSize";
	private static final String ereserSliderBlur = "ereserSliderBlur";


	/**
	 * Read only through getDisableInternetCheckTEST, which defaults to false.
	 */
	public static final String KEY_testDisableInternet = "testDisableInternet";



	
	private static int currentapiVersion = Build.VERSION.SDK_INT;
	
	
	
	public static final String updateNotificationBarShown = "updateNotificationBarShown";
	private static final String iapRemoveAds = "iapRemoveAds";		
	private static final String disCameraImport = "disCameraImport";	
	

	private static final String analyticsConsentBool = "analyticsConsentBool";

	private static final String fireConfigTime = "fireConfigTime";
	
	/**
	 * The stored key text differs from the field name: renaming the field is harmless, but
	 * changing the string makes values already saved under the old key unreachable.
	 */
	private static final String showAds = "ld6r5AX9EL9G";
	
	private static final String skuRemoveAds = "skuRemoveAds";

	public static final String splashInitComplete = "splashInitComplete";

	
	private static final String collageUnlockTime = "collageUnlockTime";
	private static final String collageStoreTime = "collageStoreTime";
	private static final String backToMainCount = "backToMainCount";
	
	private static final String filenameFormat = "filenameFormat";

	public static final String addTimestampToName = "addTimestampToName";
	public static final String memeLanguage = "memeLanguage";
	private static final String inAppUpdNotif = "inAppUpdNotif";
	private static final String notificationId = "notificationId";


	private static final String appInstanceId = "appInstanceId";

	private static final String stZagonov = "stZagonov";
	public static final String fullScreenMode = "fullScreenMode";

	private static final String firstCombineOpen = "firstCombineOpen";
	private static String ShareSaveCounter = "ShareSaveCounter";

	private static final String forceExportFormat = "forceExportFormat";
	private static String FSAds = "FSAds";

	private static final String ccpaCount = "ccpaCount";
	private static final String xiaomiIntegration = "xiaomiIntegration";
	private static final String defaultQuality = "defaultQuality";
	private static String defaultQualityReset = "defaultQualityReset";

	private static final String nextSeqSavelNumber = "nextSeqSavelNumber";
	private static final String nextSeqSharelNumber = "nextSeqSharelNumber";
	private static final String adjustmentType = "adjustmentType";
	private static String iapTestResponse = "iapTestResponse";
	private static final String storeAddedImages = "storeAddedImages";
	/**
	 * As with showAds, the key text is what is persisted, so altering it strands any id already
	 * stored.
	 */
	private static final String uniqueIapId = "zAV0UU059IYu";
	public static final String askOnBlendClose = "askOnBlendClose";
	/**
	 * The address of Pixabay's search API; runs and tests point it at a server on this machine.
	 */
	public static final String pixabayApiUrl = "pixabayApiUrl";
	private static String collageStateReset = "collageStateReset";
	private static final String supportRewardedTime = "supportRewardedTime";
	private static final String lastCollageDark = "lastCollageDark";
	public static final String appodealCMngShown001 = "appodealCMngShown001";
	private static final String fullScreenReset = "fullScreenReset";


	/**
	 * Removes every key in the default preferences file, not only those named in this class. apply
	 * changes the in-memory copy at once, so getters called right after return their defaults,
	 * while the disk write finishes in the background.
	 */
	public static void deleteAll(Context context) {
		SettingsHelper.getSettings(context).edit().clear().apply();
	}

	public static boolean getSplashInitComplete(Context context){
		return SettingsHelper.getSettings(context).getBoolean(splashInitComplete, false);
	}

	/**
	 * Returns the commit result, so a caller can check that the flag actually reached storage.
	 */
	public static boolean setSplashInitComplete(Context context, boolean res) {
		SharedPreferences app_prefs = SettingsHelper.getSettings(context);
		SharedPreferences.Editor editor = app_prefs.edit();
		editor.putBoolean(splashInitComplete, res);
		return editor.commit();
	}

	public static String getAppInstanceId(Context context){
		return SettingsHelper.getSettings(context).getString(appInstanceId, null);
	}

	/**
	 * The commit result is not passed back, so callers cannot tell whether the id was saved.
	 */
	public static void setAppInstanceId(Context context, String instanceId) {
		SharedPreferences app_prefs = SettingsHelper.getSettings(context);
		SharedPreferences.Editor editor = app_prefs.edit();
		editor.putString(appInstanceId, instanceId);
		editor.commit();
	}

	/**
	 * Defaults to true, so consent counts as given until setAnalyticsConsent stores false.
	 */
	public static boolean getAnalyticsConsent(Context context){
		return SettingsHelper.getSettings(context).getBoolean(analyticsConsentBool, true);
	}

	public static boolean setAnalyticsConsent(Context context, boolean enabled) {
		SharedPreferences app_prefs = SettingsHelper.getSettings(context);
		SharedPreferences.Editor editor = app_prefs.edit();
		editor.putBoolean(analyticsConsentBool, enabled);
		return editor.commit();
	}

	/**
	 * Takes the time before the context, unlike most setters here; setFirstCombineOpen and
	 * setStZagonov share this order.
	 */
	public static boolean setCollageStoreTime(long time, Context context) {
		SharedPreferences app_prefs = SettingsHelper.getSettings(context);
		SharedPreferences.Editor editor = app_prefs.edit();
		editor.putLong(collageStoreTime, time);
		return editor.commit();
	}

	/**
	 * Returns 0 when no time has been stored, so callers can treat 0 as never set.
	 */
	public static long getCollageStoreTime(Context context){
		return SettingsHelper.getSettings(context).getLong(collageStoreTime, 0);
	}

	public static boolean setLastCollageDark(Context context, boolean res) {
		SharedPreferences app_prefs = SettingsHelper.getSettings(context);
		SharedPreferences.Editor editor = app_prefs.edit();
		editor.putBoolean(lastCollageDark, res);
		return editor.commit();
	}

	public static boolean getLastCollageDark(Context context){
		return SettingsHelper.getSettings(context).getBoolean(lastCollageDark, false);
	}

	public static boolean setSupportRewardedTime(Context context, long time) {
		SharedPreferences app_prefs = SettingsHelper.getSettings(context);
		SharedPreferences.Editor editor = app_prefs.edit();
		editor.putLong(supportRewardedTime, time);
		return editor.commit();
	}

	public static long getSupportRewardedTime(Context context){
		return SettingsHelper.getSettings(context).getLong(supportRewardedTime, 0);
	}

	/**
	 * Returns 0 when nothing has been stored; what other status numbers mean is left to the
	 * callers that write them.
	 */
	public static int getFullScreenReset(Context context){
		return SettingsHelper.getSettings(context).getInt(fullScreenReset, 0);
	}

	public static boolean setFullScreenReset(Context context, int status) {
		SharedPreferences app_prefs = SettingsHelper.getSettings(context);
		SharedPreferences.Editor editor = app_prefs.edit();
		editor.putInt(fullScreenReset, status);
		return editor.commit();
	}



	public static int getDefaultQualityReset(Context context){
		return SettingsHelper.getSettings(context).getInt(defaultQualityReset, 0);
	}

	public static boolean setDefaultQualityReset(Context context, int status) {
		SharedPreferences app_prefs = SettingsHelper.getSettings(context);
		SharedPreferences.Editor editor = app_prefs.edit();
		editor.putInt(defaultQualityReset, status);
		return editor.commit();
	}

	/**
	 * The quality is stored as text and parsed on every read. With nothing stored, "1" yields 1. A
	 * stored string that is not a decimal int makes Integer.parseInt throw NumberFormatException.
	 */
	public static int getDefaultQuality(Context context) {
		return Integer.parseInt(getSettings(context).getString(defaultQuality, "1"));
	}

	/**
	 * The quality must be the decimal text of an int, for example "2", so that getDefaultQuality
	 * reads it back as 2.
	 */
	public static boolean setDefaultQuality(Context context, String quality) {
		SharedPreferences app_prefs = SettingsHelper.getSettings(context);
		SharedPreferences.Editor editor = app_prefs.edit();
		editor.putString(defaultQuality, quality);
		return editor.commit();
	}


	public static boolean getAppodealConsentMngShow(Context context) {
		return SettingsHelper.getSettings(context).getBoolean(appodealCMngShown001, false);
	}


	public static boolean setAppodealConsentMngShow(Context context, boolean res) {
		SharedPreferences app_prefs = SettingsHelper.getSettings(context);
		SharedPreferences.Editor editor = app_prefs.edit();
		editor.putBoolean(appodealCMngShown001, res);
		return editor.commit();
	}

	public static boolean setFirstCombineOpen(boolean firstOpen, Context context) {
		SharedPreferences app_prefs = SettingsHelper.getSettings(context);
		SharedPreferences.Editor editor = app_prefs.edit();
		editor.putBoolean(firstCombineOpen, firstOpen);
		return editor.commit();
	}

	/**
	 * Defaults to true, so the first open is reported until setFirstCombineOpen(false, context) is
	 * stored.
	 */
	public static boolean isFirstCombineOpen(Context context) {
		return SettingsHelper.getSettings(context).getBoolean(firstCombineOpen, true);
	}


	public static boolean setCollageStateReset(Context context, int status) {
		SharedPreferences app_prefs = SettingsHelper.getSettings(context);
		SharedPreferences.Editor editor = app_prefs.edit();
		editor.putInt(collageStateReset, status);
		return editor.commit();
	}

	public static int getCollageStateReset(Context context){
		return SettingsHelper.getSettings(context).getInt(collageStateReset, 0);
	}


	/**
	 * Returns null until setUniqueIapId has stored an id.
	 */
	public static String getUniqueIapId(Context context){
		return SettingsHelper.getSettings(context).getString(uniqueIapId, null);
	}

	public static void setUniqueIapId(Context context, String id) {
		SharedPreferences app_prefs = SettingsHelper.getSettings(context);
		SharedPreferences.Editor editor = app_prefs.edit();
		editor.putString(uniqueIapId, id);
		editor.commit();
	}

	/**
	 * There is no setter for this key in this class; with the key absent the result is "ic_pro".
	 */
	public static String getIapTestResponse(Context context) {
		return getSettings(context).getString(iapTestResponse, "ic_pro");
	}

	/**
	 * The single access point for storage: every getter and setter in this class resolves the same
	 * default preferences file for the context's package.
	 */
	private static SharedPreferences getSettings(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	/**
	 * The stored flag counts only when AppVersion.isDeviceXiaomi() is true. On any other device
	 * this returns false whatever is stored, so ShareHelper's picker and share methods take their
	 * standard branch there.
	 */
	public static boolean isXiaomiIntegration(Context context) {
		if(AppVersion.isDeviceXiaomi()) {
			return getSettings(context).getBoolean(xiaomiIntegration, false);
		}
		return false;

	}

	/**
	 * Parsed from text like getDefaultQuality. SettingsWrapper.forceSaveAsPng maps 2 to true,
	 * while 1 and the default 0 both give false.
	 */
	public static int getForceExportFormat(Context context) {
		return Integer.parseInt(getSettings(context).getString(forceExportFormat, "0"));
	}


	/**
	 * SettingsWrapper.makeFileName treats 1 as numbered names. The default 0 gives
	 * prefix-plus-timestamp names.
	 */
	public static int getFilenameFormat(Context context) {
		return Integer.parseInt(getSettings(context).getString(filenameFormat, "0"));
	}

	/**
	 * Reads the memeLanguage key, which setCustomLanguage writes as text; the stored text must
	 * parse as an int or this throws.
	 */
	public static int getCustomLanguage(Context context) {
		return Integer.parseInt(getSettings(context).getString(memeLanguage, "0"));
	}

	public static boolean getFullScreenMode(Context context) {
		return getSettings(context).getBoolean(fullScreenMode, true);
	}

	public static boolean setFullScreenMode(Context context, boolean fullScreenModeOn) {
		SharedPreferences app_prefs = SettingsHelper.getSettings(context);
		SharedPreferences.Editor editor = app_prefs.edit();
		editor.putBoolean(fullScreenMode, fullScreenModeOn);
		return editor.commit();
	}

	/**
	 * makeFileName checks this only for numbered names; names without a number always get a
	 * timestamp.
	 */
	public static boolean getAddTimestampToName(Context context) {
		return getSettings(context).getBoolean(addTimestampToName, true);
	}

	public static boolean setAdjustmentType(Context context, int selelectedType) {
		SharedPreferences app_prefs = SettingsHelper.getSettings(context);
		SharedPreferences.Editor editor = app_prefs.edit();
		editor.putInt(adjustmentType, selelectedType);
		return editor.commit();
	}
	public static int getAdjustmentType(Context context) {
		// Defaults to 1, not 0 like most int settings here.
		return getSettings(context).getInt(adjustmentType, 1);
	}



	/**
	 * Reads the last id, adds one, stores it and returns it. On empty storage the first call
	 * stores and returns 1, and the next call returns 2. Once the stored value is
	 * Integer.MAX_VALUE, the addition wraps to Integer.MIN_VALUE. The commit result is ignored.
	 */
	public static int getNextNotificationId(Context context) {
		SharedPreferences app_prefs = SettingsHelper.getSettings(context);
		int currentId = app_prefs.getInt(notificationId, 0);
		int nextId = currentId + 1;

		SharedPreferences.Editor editor = app_prefs.edit();
		editor.putInt(notificationId, nextId);
		editor.commit();
		return nextId;
	}

	/**
	 * Returns the number before incrementing it. With nothing stored, the first call returns 1 and
	 * stores 2, and the second returns 2 and stores 3. makeFileName draws save numbers from here
	 * when numbered names are on.
	 */
	public static long getNextSequentialSaveNumber(Context context) {
		SharedPreferences app_prefs = SettingsHelper.getSettings(context);
		long currentNumber = app_prefs.getLong(nextSeqSavelNumber, 1);
		long nextNumber = currentNumber + 1;

		setNextSequentialSaveNumber(context, nextNumber);
		return currentNumber;
	}

	/**
	 * Sets the value the next getNextSequentialSaveNumber call returns; storing 1, for example,
	 * restarts the save numbering at 1.
	 */
	public static boolean setNextSequentialSaveNumber(Context context, long nextNumber) {
		SharedPreferences app_prefs = SettingsHelper.getSettings(context);
		SharedPreferences.Editor editor = app_prefs.edit();
		editor.putLong(nextSeqSavelNumber, nextNumber);
		return editor.commit();
	}

	/**
	 * Works like the save counter but under its own key, so shares never advance the save numbers
	 * and saves never advance the share numbers.
	 */
	public static long getNextSequentialShareNumber(Context context) {
		SharedPreferences app_prefs = SettingsHelper.getSettings(context);
		long currentNumber = app_prefs.getLong(nextSeqSharelNumber, 1);
		long nextNumber = currentNumber + 1;

		setNextSequentialShareNumber(context, nextNumber);
		return currentNumber;
	}

	/**
	 * Sets the value the next getNextSequentialShareNumber call returns.
	 */
	public static boolean setNextSequentialShareNumber(Context context, long nextNumber) {
		SharedPreferences app_prefs = SettingsHelper.getSettings(context);
		SharedPreferences.Editor editor = app_prefs.edit();
		editor.putLong(nextSeqSharelNumber, nextNumber);
		return editor.commit();
	}

	public static boolean getDisableInternetCheckTEST(Context context) {
		return getSettings(context).getBoolean(KEY_testDisableInternet, false);
	}


	public static boolean getUpdateNotificationBarShown(Context context) {
		return getSettings(context).getBoolean(updateNotificationBarShown, false);
	}

	public static boolean setUpdateNotificationBarShown(Context context, boolean shown) {
		SharedPreferences app_prefs = SettingsHelper.getSettings(context);
		SharedPreferences.Editor editor = app_prefs.edit();
		editor.putBoolean(updateNotificationBarShown, shown);
		return editor.commit();
	}


	public static boolean getStoreAddedImages(Context context) {
		return getSettings(context).getBoolean(storeAddedImages, false);
	}

	/**
	 * Defaults to true, so this reads as enabled until a false value is stored.
	 */
	public static boolean getInAppUpdateNotification(Context context) {
		return getSettings(context).getBoolean(inAppUpdNotif, true);
	}

	public static boolean getDisableCameraImport(Context context) {
		return getSettings(context).getBoolean(disCameraImport, false);
	}

	public static boolean getAskOnBlendClose(Context context) {
		return getSettings(context).getBoolean(askOnBlendClose, true);
	}

	public static String getPixabayApiUrl(Context context) {
		return getSettings(context).getString(pixabayApiUrl, "https://pixabay.com/api/");
	}
	
	/**
	 * Returns null when nothing is stored. setShowAds below discards the commit result.
	 */
	public static String getShowAds(Context context) {
		return getSettings(context).getString(showAds, null);
	}

	public static void setShowAds(Context context, String addType) {
		SharedPreferences app_prefs = SettingsHelper.getSettings(context);
		SharedPreferences.Editor editor = app_prefs.edit();
		editor.putString(showAds, addType);
		editor.commit();		
	}


	public static String getSkuRemoveAds(Context context) {
		return getSettings(context).getString(skuRemoveAds, null);
	}

	/**
	 * Like setShowAds, this ignores whether the commit succeeded.
	 */
	public static void setSkuRemoveAds(Context context, String purchaseSku) {
		SharedPreferences app_prefs = SettingsHelper.getSettings(context);
		SharedPreferences.Editor editor = app_prefs.edit();
		editor.putString(skuRemoveAds, purchaseSku);
		editor.commit();
	}


	/**
	 * Stores an int under typeRemoveAds, which getTypeRemoveAds reads back with a default of 0.
	 * The commit result is discarded.
	 */
	public static void setTypeRemoveAds(Context context, int purchaseSku) {
		SharedPreferences app_prefs = SettingsHelper.getSettings(context);
		SharedPreferences.Editor editor = app_prefs.edit();
		editor.putInt(typeRemoveAds, purchaseSku);
		editor.commit();
	}

	public static int getTypeRemoveAds(Context context) {
		return getSettings(context).getInt(typeRemoveAds, 0);
	}

	/**
	 * Returns 0 when nothing has been recorded.
	 */
	public static long getUpdateNotificationShownVersion(Context context) {
		return getSettings(context).getLong(updNotifVersion, 0);
	}

	public static boolean setUpdateNotificationShownVersion(Context context, long versionCode) {
		SharedPreferences app_prefs = SettingsHelper.getSettings(context);
		SharedPreferences.Editor editor = app_prefs.edit();
		editor.putLong(updNotifVersion, versionCode);
		return editor.commit();
	}
	/**
	 * Always writes false. No method here writes true back, so only deleteAll, by removing the
	 * key, restores the default of getNewVersion.
	 */
	public static boolean setNewVersion(Context context) {
		SharedPreferences app_prefs = SettingsHelper.getSettings(context);
		SharedPreferences.Editor editor = app_prefs.edit();
		editor.putBoolean(newVersion, false);
		return editor.commit();	
	}

	/**
	 * True on fresh storage or after deleteAll, and false once setNewVersion has run.
	 */
	public static boolean getNewVersion(Context context)
	{
		return getSettings(context).getBoolean(newVersion, true);	
	}
	
	/**
	 * Returns 0 when no orientation has been stored.
	 */
	public static int getOrientation(Context context){
		return getSettings(context).getInt(orientation, 0);
	}
	
	public static boolean setOrientation(Context context, int screenOrientation) 
	{
		SharedPreferences app_prefs = SettingsHelper.getSettings(context);
		SharedPreferences.Editor editor = app_prefs.edit();
		editor.putInt(orientation, screenOrientation);
		return editor.commit();
	}

	/**
	 * This int setting and the string one read by getAdsV2 live under separate keys, so setting
	 * one never changes the other.
	 */
	public static int getAds(Context context){
		return getSettings(context).getInt(adProvider, 0);
	}

	/**
	 * Returns "admob" when nothing has been stored under the V2 key.
	 */
	public static String getAdsV2(Context context){
		return getSettings(context).getString(adProviderV2, "admob");
	}


	/**
	 * The counterpart of setAdsSwitch; it reads the same key and returns 0 when unset.
	 */
	public static int getAdsSwithc(Context context){
		return getSettings(context).getInt(adProviderSwitch, 0);
	}

	public static boolean setAdsSwitch(Context context, int adSwitch) {
		SharedPreferences app_prefs = SettingsHelper.getSettings(context);
		SharedPreferences.Editor editor = app_prefs.edit();
		editor.putInt(adProviderSwitch, adSwitch);
		return editor.commit();
	}

	public static boolean setAdsV2(Context context, String AdProviderV2) {
		SharedPreferences app_prefs = SettingsHelper.getSettings(context);
		SharedPreferences.Editor editor = app_prefs.edit();
		editor.putString(adProviderV2, AdProviderV2);
		return editor.commit();
	}

	public static boolean setAds(Context context, int typeAds) {
		SharedPreferences app_prefs = SettingsHelper.getSettings(context);
		SharedPreferences.Editor editor = app_prefs.edit();
		editor.putInt(adProvider, typeAds);
		return editor.commit();
	}

	/**
	 * adTime and adTimeV2 are independent timestamps, and each returns 0 until its own setter has
	 * run.
	 */
	public static long getAdsTime(Context context){
		return getSettings(context).getLong(adTime, 0);
	}

	public static long getAdsTimeV2(Context context){
		return getSettings(context).getLong(adTimeV2, 0);
	}

	public static boolean setAdsTime(Context context, long adTime1) {
		SharedPreferences app_prefs = SettingsHelper.getSettings(context);
		SharedPreferences.Editor editor = app_prefs.edit();
		editor.putLong(adTime, adTime1);
		return editor.commit();
	}

	public static boolean setAdsTimeV2(Context context, long adTime1) {
		SharedPreferences app_prefs = SettingsHelper.getSettings(context);
		SharedPreferences.Editor editor = app_prefs.edit();
		editor.putLong(adTimeV2, adTime1);
		return editor.commit();
	}

	/**
	 * The time is kept as a long under the iapRemoveAds key, and is 0 when unset.
	 */
	public static long getIapRemoveAdsTime(Context context){
		return getSettings(context).getLong(iapRemoveAds, 0);
	}

	public static boolean setIapRemoveAdsTime(Context context, long time) {
		SharedPreferences app_prefs = SettingsHelper.getSettings(context);
		SharedPreferences.Editor editor = app_prefs.edit();
		editor.putLong(iapRemoveAds, time);
		return editor.commit();
	}

	/**
	 * Returns 0 when no time has been stored.
	 */
	public static long getLvlSkipTime(Context context){
		return getSettings(context).getLong(lvlSkipTime, 0);
	}

	public static boolean setLvlSkipTime(Context context, long lvlSkipTimeVal) {
		SharedPreferences app_prefs = SettingsHelper.getSettings(context);
		SharedPreferences.Editor editor = app_prefs.edit();
		editor.putLong(lvlSkipTime, lvlSkipTimeVal);
		return editor.commit();
	}

	/**
	 * Returns 0 before the first setFireRemoteConfigTime call.
	 */
	public static long getFireRemoteConfigTime(Context context){
		return getSettings(context).getLong(fireConfigTime, 0);
	}

	public static boolean setFireRemoteConfigTime(Context context, long time) {
		SharedPreferences app_prefs = SettingsHelper.getSettings(context);
		SharedPreferences.Editor editor = app_prefs.edit();
		editor.putLong(fireConfigTime, time);
		return editor.commit();
	}

	/**
	 * Returns 0 when no unlock time has been stored.
	 */
	public static long getCollageUnlockTime(Context context){
		long unlockTime = SettingsHelper.getSettings(context).getLong(collageUnlockTime, 0);
		return unlockTime;
	}

	public static boolean setCollageUnlockTime(Context context, long unlockTime) 
	{
		SharedPreferences app_prefs = SettingsHelper.getSettings(context);
		SharedPreferences.Editor editor = app_prefs.edit();
		editor.putLong(collageUnlockTime, unlockTime);
		return editor.commit();
	}

	/**
	 * Only read and overwrite are offered here, so callers do any counting: they read, add one and
	 * pass the result to setBackToMainCount.
	 */
	public static int getBackToMainCount(Context context){
		return getSettings(context).getInt(backToMainCount, 0);
	}

	public static boolean setBackToMainCount(Context context, int launchCount) {
		SharedPreferences app_prefs = SettingsHelper.getSettings(context);
		SharedPreferences.Editor editor = app_prefs.edit();
		editor.putInt(backToMainCount, launchCount);
		return editor.commit();
	}

	public static int getStZagonov(Context context){
		return getSettings(context).getInt(stZagonov, 0);
	}

	/**
	 * Takes the value before the context, the reverse of most setters here.
	 */
	public static boolean setStZagonov(int val, Context context) {
		SharedPreferences app_prefs = SettingsHelper.getSettings(context);
		SharedPreferences.Editor editor = app_prefs.edit();
		editor.putInt(stZagonov, val);
		return editor.commit();
	}

	/**
	 * Returns 0 when unset; the value is whatever int setCcpaCount last stored.
	 */
	public static int getCcpaCount(Context context){
		return getSettings(context).getInt(ccpaCount, 0);
	}

	public static boolean setCcpaCount(Context context, int euCheckCcpa) {
		SharedPreferences app_prefs = SettingsHelper.getSettings(context);
		SharedPreferences.Editor editor = app_prefs.edit();
		editor.putInt(ccpaCount, euCheckCcpa);
		return editor.commit();
	}


	/**
	 * Returns 0 when no consent value has been stored.
	 */
	public static int getDataConsent(Context context){
		return getSettings(context).getInt(dataconsent, 0);
	}

	public static boolean setDataConsent(Context context, int dataConsent) {
		SharedPreferences app_prefs = SettingsHelper.getSettings(context);
		SharedPreferences.Editor editor = app_prefs.edit();
		editor.putInt(dataconsent, dataConsent);
		return editor.commit();
	}

	/**
	 * Returns 0 when unset. The euCheck key is public, so other code may read or write the same
	 * preference directly.
	 */
	public static int getEuCheck(Context context){
		return getSettings(context).getInt(euCheck, 0);
	}

	public static boolean setEuCheck(Context context, int euCheckValue) {
		SharedPreferences app_prefs = SettingsHelper.getSettings(context);
		SharedPreferences.Editor editor = app_prefs.edit();
		editor.putInt(euCheck, euCheckValue);
		return editor.commit();
	}

	/**
	 * Returns null when unset; makeFileName then uses the app's string resource as the prefix, and
	 * does the same for an empty prefix.
	 */
	public static String getCustomPrefix(Context context){
		return getSettings(context).getString(customPrefix, null);
	}

	public static boolean setCustomPrefix(Context context, String prefix) {
		SharedPreferences app_prefs = SettingsHelper.getSettings(context);
		SharedPreferences.Editor editor = app_prefs.edit();
		editor.putString(customPrefix, prefix);
		return editor.commit();
	}

	/**
	 * The language must be the decimal text of an int, or getCustomLanguage throws when it parses
	 * it.
	 */
	public static boolean setCustomLanguage(Context context, String language) {
		SharedPreferences app_prefs = SettingsHelper.getSettings(context);
		SharedPreferences.Editor editor = app_prefs.edit();
		editor.putString(memeLanguage, language);
		return editor.commit();
	}

	/**
	 * Returns -1 when nothing has been stored; the three eraser slider getters below use the same
	 * default.
	 */
	public static int getEraserMagicWand(Context context){
		return getSettings(context).getInt(eraserMagicWand, -1);
	}

	public static boolean setEraserMagicWand(Context context, int range) {
		SharedPreferences app_prefs = SettingsHelper.getSettings(context);
		SharedPreferences.Editor editor = app_prefs.edit();
		editor.putInt(eraserMagicWand, range);
		return editor.commit();
	}

	public static int getEreserSliderOffset(Context context){
		return getSettings(context).getInt(ereserSliderOffset, -1);
	}

	public static boolean setEreserSliderOffset(Context context, int offset) {
		SharedPreferences app_prefs = SettingsHelper.getSettings(context);
		SharedPreferences.Editor editor = app_prefs.edit();
		editor.putInt(ereserSliderOffset, offset);
		return editor.commit();
	}

	public static int getEreserSliderSize(Context context){
		return getSettings(context).getInt(ereserSliderSize, -1);
	}

	public static boolean setEreserSliderSize(Context context, int size) {
		SharedPreferences app_prefs = SettingsHelper.getSettings(context);
		SharedPreferences.Editor editor = app_prefs.edit();
		editor.putInt(ereserSliderSize, size);
		return editor.commit();
	}

	public static int getEreserSliderBlur(Context context){
		return getSettings(context).getInt(ereserSliderBlur, -1);
	}

	public static boolean setEreserSliderBlur(Context context, int blur) {
		SharedPreferences app_prefs = SettingsHelper.getSettings(context);
		SharedPreferences.Editor editor = app_prefs.edit();
		editor.putInt(ereserSliderBlur, blur);
		return editor.commit();
	}
}
