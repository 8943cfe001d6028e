/*
 * Checks LangHelper's mapping between language codes and the two parallel resource arrays, and how
 * SettingsWrapper.makeFileName builds a name. The name is made from the custom prefix, a
 * zero-padded sequence number, an optional 14-digit stamp and the extension. Save and share
 * numbers are counted separately, and the filenameFormat and addTimestampToName preferences are
 * written directly to switch the parts.
 */
package com.obletix.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import com.obletix.imagecombinerfree.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsRulesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void languageCodeGoesToItsIndexAndNameAndBack() {
        String[] names = context.getResources().getStringArray(R.array.listLangString);
        String[] codes = context.getResources().getStringArray(R.array.listLangInt);
        // The arrays are read side by side: entry i of the names matches entry i of the codes.
        assertEquals(names.length, codes.length);
        for (int i = 0; i < codes.length; i++) {
            int code = Integer.parseInt(codes[i]);
            assertEquals(i, LangHelper.getLanguageIndex(context, code));
            assertEquals(names[i], LangHelper.getLanguageName(context, code));
        }
        // An unknown code falls back to the first entry, the system language.
        assertEquals(0, LangHelper.getLanguageIndex(context, 99));
        assertEquals(names[0], LangHelper.getLanguageName(context, 99));
    }

    @Test
    public void fileNamesTakePrefixSequenceNumberAndTimeStamp() {
        // With no prefix set, the name starts with ObleTix, and false as the second argument gives
        // jpg.
        assertTrue(SettingsWrapper.makeFileName(context, false, false).matches("ObleTix_\\d{14}\\.jpg"));

        SettingsHelper.setCustomPrefix(context, "Trip");
        // Format "1" adds the seven-digit sequence number, and true below asks for png, so the
        // first save is Trip_0000001 with .png.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("filenameFormat", "1").commit();
        assertTrue(SettingsWrapper.makeFileName(context, true, false).matches("Trip_0000001_\\d{14}\\.png"));
        assertTrue(SettingsWrapper.makeFileName(context, false, false).startsWith("Trip_0000002_"));
        // Shared images count on their own.
        assertTrue(SettingsWrapper.makeFileName(context, false, true).startsWith("Trip_0000001_"));

        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("addTimestampToName", false).commit();
        // With the stamp off, the name ends at the number, and the third save reads 0000003
        // because the share did not advance the save counter.
        assertEquals("Trip_0000003.jpg", SettingsWrapper.makeFileName(context, false, false));
    }
}
