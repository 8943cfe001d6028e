/*
 * Maps a stored language number to a Locale and applies it to the app's Resources. It remembers
 * the locale seen at the first check so that resetLocale can restore it. checkCustomLocale reads
 * the setting into doCustomLocale; a value above 0 changes the locale, and 0 or below leaves it
 * alone. The name and index lookups pair two parallel resource arrays, numeric codes stored as
 * strings against display names, by position.
 */
package com.obletix.help;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;

import com.obletix.imagecombiner.R;

import java.util.Locale;

public class LangHelper {

	public static int doCustomLocale = 0;
	public static Locale defaultLocale;

	public static String getLanguageCode(Context context){
		return context.getResources().getConfiguration().locale.getLanguage();
	}

	public static String getLanguageName(Context context, int langCodeInt) {

		String[] names = context.getResources().getStringArray(R.array.listLangString);
		String[] codes = context.getResources().getStringArray(R.array.listLangInt);

		// Falls back to the first name when no code matches. names must have at least as many
		// entries as codes, and every code must parse as an integer, or parseInt throws.
		String languageName = names[0];

		for (int i = 0; i < codes.length; i++) {
			int code = Integer.parseInt(codes[i]);
			if (langCodeInt == code) {
				languageName = names[i];
				break;
			}
		}

		return languageName;
	}

	public static int getLanguageIndex(Context context, int langCodeInt) {

		String[] names = context.getResources().getStringArray(R.array.listLangString);
		String[] codes = context.getResources().getStringArray(R.array.listLangInt);

		// Returns index 0 when no code matches, which mirrors the name fallback above.
		int languageIndex = 0;

		for (int i = 0; i < codes.length; i++) {
			int code = Integer.parseInt(codes[i]);
			if (langCodeInt == code) {
				languageIndex = i;
				break;
			}
		}

		return languageIndex;
	}

	public static void checkCustomLocale(Context context) {
		Log.i("LangHelper", "checkCustomLocale");
		doCustomLocale = SettingsHelper.getCustomLanguage(context);
		Resources res = context.getResources();
		DisplayMetrics dm = res.getDisplayMetrics();
		Configuration conf = res.getConfiguration();

		// Captured once per process, before any custom locale is applied, so a later reset
		// restores the locale that was in effect at the first check.
		if(defaultLocale == null){
			defaultLocale = conf.locale;
		}

		if (doCustomLocale > 0) {
			Log.i("LangHelper", "doCustomLocale->" + doCustomLocale);

			// Values above 15 match no case, but updateConfiguration still runs with the unchanged
			// locale. 5 selects Spanish for Spain, while 4 is Spanish without a region.
			switch (doCustomLocale) {

				case 15: {
					conf.locale = new Locale("tr");
				}
				break;

				case 14: {
					conf.locale = new Locale("it");
				}
				break;

				case 13: {
					conf.locale = new Locale("ru");
				}
				break;

				case 12: {
					conf.locale = new Locale("nl");
				}
				break;

				case 11: {
					conf.locale = new Locale("cs");
				}
				break;


				case 10: {
					conf.locale = new Locale("sk");
				}
				break;

				case 9: {
					conf.locale = new Locale("pt");
				}
				break;

				case 8: {
					conf.locale = new Locale("fr");
				}
				break;

				case 7: {
					conf.locale = new Locale("in");
				}
				break;

				case 6: {
					conf.locale = new Locale("pl");
				}
				break;
				case 5: {
					conf.locale = new Locale("es", "ES");
				}
				break;
				case 4: {
					conf.locale = new Locale("es");
				}
				break;
				case 3: {
					conf.locale = new Locale("de");
				}
				break;

				case 2: {
					conf.locale = new Locale("pg");
				}
				break;

				case 1: {
					conf.locale = new Locale("en");
				}
				break;
			}

			// conf is the Configuration returned by getResources and is edited in place, then
			// applied together with the display metrics.
			res.updateConfiguration(conf, dm);
		}

	}



	public static void resetLocale(Context context){
		Log.i("LangHelper", "resetLocale");
		// Does nothing until checkCustomLocale has recorded a default locale at least once.
		if(defaultLocale != null){
			Log.i("LangHelper", "defaultLocale != null");
			Resources res = context.getResources();
			DisplayMetrics dm = res.getDisplayMetrics();
			Configuration conf = res.getConfiguration();
			conf.locale = defaultLocale;
			res.updateConfiguration(conf, dm);
		}

	}

}
