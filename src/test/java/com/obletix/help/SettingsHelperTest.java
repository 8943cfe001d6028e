/*
 * Checks SettingsHelper on a fresh application: every getter's default, the save, share and
 * notification counters, the device-bound Xiaomi setting, and deleteAll putting values back to
 * their defaults. Each test starts from empty preferences because Robolectric gives each test a
 * new application.
 */
package com.obletix.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsHelperTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void freshSettingsHaveTheirDefaults() {
        assertEquals(1, SettingsHelper.getDefaultQuality(context));
        assertEquals(0, SettingsHelper.getForceExportFormat(context));
        assertFalse(SettingsWrapper.forceSaveAsPng(context));
        assertTrue(SettingsHelper.getFullScreenMode(context));
        assertTrue(SettingsHelper.getInAppUpdateNotification(context));
        assertTrue(SettingsHelper.getAnalyticsConsent(context));
        assertTrue(SettingsHelper.getAskOnBlendClose(context));
        assertTrue(SettingsHelper.isFirstCombineOpen(context));
        assertFalse(SettingsHelper.getStoreAddedImages(context));
        assertEquals(0, SettingsHelper.getDataConsent(context));
        assertNull(SettingsHelper.getCustomPrefix(context));
    }

    @Test
    public void countersAndDeviceBoundSettings() {
        // Each call stores and returns the next number: 1, then 2. The share counter is kept apart
        // and starts at 1 of its own.
        assertEquals(1, SettingsHelper.getNextSequentialSaveNumber(context));
        assertEquals(2, SettingsHelper.getNextSequentialSaveNumber(context));
        assertEquals(1, SettingsHelper.getNextSequentialShareNumber(context));
        // The starting notification id is not fixed here; only the step of one per call is
        // checked.
        int id = SettingsHelper.getNextNotificationId(context);
        assertEquals(id + 1, SettingsHelper.getNextNotificationId(context));

        // Xiaomi integration counts only on a Xiaomi device.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("xiaomiIntegration", true).commit();
        // The raw preference key is written directly, yet the getter still answers false on the
        // Robolectric device.
        assertFalse(SettingsHelper.isXiaomiIntegration(context));

        SettingsHelper.setDefaultQuality(context, "2");
        assertTrue(SettingsHelper.setFullScreenMode(context, false));
        // Afterwards the quality set to "2" reads 1 again and full-screen reads true again, so
        // both stored values are gone.
        SettingsHelper.deleteAll(context);
        assertEquals(1, SettingsHelper.getDefaultQuality(context));
        assertTrue(SettingsHelper.getFullScreenMode(context));
    }
}
