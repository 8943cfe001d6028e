/*
 * Robolectric tests of the splash screen. They cover the launcher path through consent to the main
 * screen, the licence-check skip window in the paid edition, a cancelled pick handed back to the
 * caller, and the no-internet restore prompt. PaidSplash reports the paid package name, and
 * FetchedConfig serves fetched values ahead of defaults. remote installs Play services and places
 * a FetchedConfig into FirebaseRemoteConfig's static instance field by reflection.
 * forgetFetchedConfig clears that field after each test and is reused by MainActivityTest.
 */
package com.obletix.imagecombinersource;

import static com.obletix.combiner.CombineTestImages.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.obletix.dataprotection.ConsentDataActivity;
import com.obletix.imagecombinerfree.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * One day in milliseconds, used to date the last licence skip.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    /** The paid edition's splash: the same screen under the paid package, which the licence check guards. */
    public static class PaidSplash extends SplashActivity {
        @Override
        public String getPackageName() {
            return "com.obletix.imagecombinerpaid";
        }
    }

    /** Remote config as fetched from the server: its values win over the app's defaults. */
    static class FetchedConfig extends FirebaseRemoteConfig {
        /**
         * Values set by remote. Keys that were not set fall through to the normal lookup.
         */
        final Map<String, String> fetched = new HashMap<>();

        @Override
        public String getString(String key) {
            String value = fetched.get(key);
            return value != null ? value : super.getString(key);
        }
    }

    /**
     * Opens the private static instance field. The tests rely on getInstance returning this
     * field's value.
     */
    private static Field configInstance() throws Exception {
        Field instance = FirebaseRemoteConfig.class.getDeclaredField("instance");
        instance.setAccessible(true);
        return instance;
    }

    /** Play services present, so remote config is read, and one value fetched. */
    static void remote(String key, String value) throws Exception {
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(gms);
        // Installs at most one FetchedConfig per test, so repeated calls add keys to the same map.
        if (!(FirebaseRemoteConfig.getInstance() instanceof FetchedConfig)) {
            configInstance().set(null, new FetchedConfig());
        }
        ((FetchedConfig) FirebaseRemoteConfig.getInstance()).fetched.put(key, value);
    }

    @After
    public void forgetFetchedConfig() throws Exception {
        // Nulls the swapped-in config so fetched values don't carry over into other tests.
        configInstance().set(null, null);
    }

    @Test
    public void launcherGoesThroughTheConsentToTheMainScreen() {
        List<String> screens = new ArrayList<>();
        // Records the simple class name of each screen the flow passes, in order.
        MainActivity main = StartFlow.launch(screen -> screens.add(screen.getClass().getSimpleName())).get();

        assertEquals(Arrays.asList("SplashActivity", "ConsentDataActivity", "MainActivity"), screens);
        assertEquals(View.VISIBLE, main.findViewById(R.id.linearRemoveBack).getVisibility());
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(main);
        assertTrue(prefs.getBoolean("splashInitComplete", false));
        // The flow leaves the splash marked complete and the consent stored as 1.
        assertEquals(1, prefs.getInt("dataconsent", 0));
    }

    /** Starts the paid splash with the last allowed licence check daysAgo days back. */
    private static void startPaid(long daysAgo) throws Exception {
        ActivityController<PaidSplash> controller = Robolectric.buildActivity(PaidSplash.class);
        // Stores the last allowed check daysAgo days back before setup. LvlTimer true enables the
        // skip window.
        PreferenceManager.getDefaultSharedPreferences(controller.get()).edit()
                .putLong("lvlSkipTime", System.currentTimeMillis() - daysAgo * DAY).commit();
        remote("LvlTimer", "true");
        controller.setup();
    }

    @Test
    public void licenceCheckIsSkippedOnlyWithinSevenDaysOfTheLastAllowedOne() throws Exception {
        // 6 days is within the 7-day window, so the check is skipped: consent opens next and no
        // dialog shows.
        startPaid(6);
        Intent next = StartFlow.nextStarted();
        assertNotNull(next);
        assertEquals(ConsentDataActivity.class.getName(), next.getComponent().getClassName());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // 8 days is outside the window, so nothing starts and, after idling, the refusal dialog is
        // showing.
        startPaid(8);
        assertNull(StartFlow.nextStarted());
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(refused);
        assertTrue(refused.isShowing());
    }

    @Test
    public void aPickThatTheUserBacksOutOfIsHandedBackCancelled() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_PICK));
        SplashActivity splash = controller.get();
        // The data consent was given on an earlier start.
        PreferenceManager.getDefaultSharedPreferences(splash).edit().putInt("dataconsent", 1).commit();
        controller.setup();
        assertNotNull(StartFlow.nextStarted());
        ShadowActivity.IntentForResult editor = shadowOf(splash).getNextStartedActivityForResult();
        // The editor is started for result with code 811. A cancelled result finishes the splash
        // with RESULT_CANCELED.
        assertEquals(811, editor.requestCode);
        shadowOf(splash).receiveResult(editor.intent, Activity.RESULT_CANCELED, null);
        assertTrue(splash.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(splash).getResultCode());
    }

    @Test
    public void aUserWhoSeesAdsGetsThePurchaseRestoreAtTheStart() throws Exception {
        // remote also installs Play services, which makes the analytics log run.
        remote("LvlTimer", "false"); // Play services present, so the analytics log runs
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network, so the start shows the no-internet dialog and logs the IapIsNotPro
        // event.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Robolectric.buildActivity(SplashActivity.class).setup();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.noInternet),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream().anyMatch(log -> log.msg.equals("event IapIsNotPro")));
    }
}
