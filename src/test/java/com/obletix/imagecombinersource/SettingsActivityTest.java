/*
 * Robolectric tests of the settings screen. They check that clicking each preference writes the
 * value SettingsHelper and SettingsWrapper read back, and cover the language list, the file name
 * entry, delete-all, credits, privacy and version, consent, and restore or manage purchase against
 * the PlayStoreTestAccess fake store. start builds the activity and keeps it in a field, which
 * nextStarted and the assertions then use. click performs a preference click and idles the main
 * looper so that posted work completes. Static store and ad state is reset both before and after
 * every test.
 */
package com.obletix.imagecombinersource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.PlayStoreTestAccess;
import com.obletix.ads.InHouseAds;
import com.obletix.dataprotection.ConsentDataActivity;
import com.obletix.help.SettingsHelper;
import com.obletix.help.SettingsWrapper;
import com.obletix.iap.IapHelper;
import com.obletix.iap.SubsHelper;
import com.obletix.imagecombinerfree.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    private SettingsActivity activity;

    /**
     * Running the reset on both sides keeps a test from inheriting or leaving behind owned
     * products or the ad-check flag.
     */
    @Before
    @After
    public void reset() {
        // Static state that a restore leaves behind for later tests.
        PlayStoreTestAccess.reset();
        InHouseAds.checkShowAds = false;
    }

    private PreferenceFragment start() {
        // A second call replaces the kept activity, so the helpers then act on the new screen.
        activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        return activity.settingsFragment;
    }

    private void click(PreferenceFragment fragment, String key) {
        fragment.findPreference(key).performClick(fragment.getPreferenceScreen());
        ShadowLooper.idleMainLooper();
    }

    private static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static CharSequence message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText();
    }

    private Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void plainSettingsWriteWhatTheAppReads() {
        PreferenceFragment fragment = start();
        // The xiaomiIntegration entry must not exist on this screen.
        assertNull(fragment.findPreference("xiaomiIntegration"));
        // Full-screen starts on, so one click turns it off. Each of the five clicks toggles one
        // switch, and the asserts below check the flipped values.
        assertTrue(SettingsHelper.getFullScreenMode(activity));
        click(fragment, "fullScreenMode");
        click(fragment, "inAppUpdNotif");
        click(fragment, "disCameraImport");
        click(fragment, "askOnBlendClose");
        click(fragment, "storeAddedImages");
        ((ListPreference) fragment.findPreference("defaultQuality")).setValue("2");
        ((ListPreference) fragment.findPreference("forceExportFormat")).setValue("2");
        assertFalse(SettingsHelper.getFullScreenMode(activity));
        assertFalse(SettingsHelper.getInAppUpdateNotification(activity));
        assertTrue(SettingsHelper.getDisableCameraImport(activity));
        assertFalse(SettingsHelper.getAskOnBlendClose(activity));
        assertTrue(SettingsHelper.getStoreAddedImages(activity));
        // The list value "2" is read back as the int 2. Export format "2" makes forceSaveAsPng
        // true.
        assertEquals(2, SettingsHelper.getDefaultQuality(activity));
        assertTrue(SettingsWrapper.forceSaveAsPng(activity));
    }

    @Test
    public void languagePickIsStoredShownAndApplied() {
        PreferenceFragment fragment = start();
        click(fragment, "memeLanguagePerf");
        // Picks the list row at position 3. The test expects that row to be stored as 3, shown as
        // "Deutsch" and applied as the de locale.
        latestDialog().getListView().performItemClick(null, 3, 3);
        ShadowLooper.idleMainLooper();
        assertEquals(3, SettingsHelper.getCustomLanguage(activity));
        assertEquals("Deutsch", fragment.findPreference("memeLanguagePerf").getSummary());
        assertEquals("de", activity.getResources().getConfiguration().locale.getLanguage());
    }

    @Test
    public void fileNameEntryOpensTheFileNameSettings() {
        click(start(), "filenameSettingsKey");
        assertEquals(SettingsFilenameActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void deleteAllAsksThenWipesTheDataAndRestartsFromTheSplash() throws Exception {
        PreferenceFragment fragment = start();
        // The prefix and the file are data that the wipe must remove.
        SettingsHelper.setCustomPrefix(activity, "Trip");
        File file = new File(activity.getFilesDir(), "kept.jpg");
        assertTrue(file.createNewFile());

        click(fragment, "deleteAllKey");
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent started = null;
        // The wipe finishes asynchronously, so this polls up to 100 times at 50 ms for the splash
        // intent.
        for (int i = 0; i < 100 && started == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            started = nextStarted();
        }
        assertEquals(SplashActivity.class.getName(), started.getComponent().getClassName());
        assertNull(SettingsHelper.getCustomPrefix(activity));
        assertFalse(file.exists());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void creditsPrivacyAndVersion() {
        PreferenceFragment fragment = start();
        click(fragment, "creditsKey");
        assertEquals(activity.getString(R.string.creditsText), message(latestDialog()).toString());

        click(fragment, "privacyKey");
        Intent browser = nextStarted();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(activity.getString(R.string.privacyPolicyUrl), browser.getDataString());

        // The summary shows the version code followed by the version name in parentheses.
        assertEquals("1 (1.0)", fragment.findPreference("appVersion").getSummary());
    }

    @Test
    public void consentEntryOpensTheConsentScreenOrRechecksAfterTheConsentManager() {
        PreferenceFragment fragment = start();
        click(fragment, "gdprSet");
        Intent consent = nextStarted();
        assertEquals(ConsentDataActivity.class.getName(), consent.getComponent().getClassName());
        assertTrue(consent.getBooleanExtra("EXTRA_FROM_SETTINGS", false));

        // Once the consent manager was shown, the check runs in place behind a wait dialog.
        SettingsHelper.setAppodealConsentMngShow(activity, true);
        click(fragment, "gdprSet");
        assertNull(nextStarted());
        assertNull(activity.progressDialog);
        assertFalse(activity.isFinishing());
    }

    /** Billing and the owned state are only checked where Play services are installed. */
    private static void installPlayServices() {
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(playServices);
    }

    @Test
    public void restorePurchaseAsksTheStore() {
        // With nothing owned, the store answers with the no-purchase toast and the billing
        // connection is not left ready.
        installPlayServices();
        PreferenceFragment fragment = start();
        assertEquals(activity.getString(R.string.restorePurchase), fragment.findPreference("manageSubs").getSummary());

        click(fragment, "manageSubs");
        assertEquals(activity.getString(R.string.noPruchaseRestore), ShadowToast.getTextOfLatestToast());
        assertNull(activity.progressDialog);
        assertFalse(activity.billingReady);

        // After ic_pro is owned as an in-app product, restore reports success, shows the lifetime
        // dialog and changes the summary.
        PlayStoreTestAccess.own("ic_pro", BillingClient.ProductType.INAPP);
        click(fragment, "manageSubs");
        assertEquals(activity.getString(R.string.purchaseRestored), ShadowToast.getTextOfLatestToast());
        assertEquals(activity.getString(R.string.youHaveLifeLicence), message(latestDialog()).toString());
        assertEquals(activity.getString(R.string.lifetimeLicense), fragment.findPreference("manageSubs").getSummary());
    }

    @Test
    public void ownersSeeTheirLicenseOrManageTheirSubscription() {
        installPlayServices();
        // ic_pro marked as owned with type 0 shows the lifetime licence dialog.
        IapHelper.setShowAds(RuntimeEnvironment.getApplication(), false, "ic_pro", 0);
        PreferenceFragment fragment = start();
        click(fragment, "manageSubs");
        assertEquals(activity.getString(R.string.youHaveLifeLicence), message(latestDialog()).toString());

        // A pro subscription marked with type 1, on a rebuilt screen, changes the summary.
        // Confirming the dialog opens the Play subscriptions page with an sku query.
        IapHelper.setShowAds(activity, false, SubsHelper.getProSubSku(), 1);
        fragment = start();
        assertEquals(activity.getString(R.string.manageSubscriptions), fragment.findPreference("manageSubs").getSummary());
        click(fragment, "manageSubs");
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(nextStarted().getDataString().startsWith("https://play.google.com/store/account/subscriptions?sku="));
    }
}
