/*
 * Checks Firebase remote config and analytics with and without Google Play services in
 * Robolectric's package manager. Before each test, reflection clears two static fields,
 * FireRemoteConfig's lastRefreshCalled and FirebaseRemoteConfig's instance, so one test's refresh
 * or config does not reach the next. Without Play services, canRunFirebase is false, analytics
 * gives null, and the config getters still return the local values 5 and 0. With Play services,
 * checkReadTime plus an idle main looper stores a positive fetch time and reads the same bundled
 * values. Analytics then returns an instance until consent is switched off.
 */
package com.obletix.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.obletix.help.SettingsHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class FireRemoteConfigTest {

    /** Statics outlive a test: forget an earlier test's refresh (30 s throttle) and its config. */
    @Before
    public void forgetEarlierRefresh() throws Exception {
        java.lang.reflect.Field last = FireRemoteConfig.class.getDeclaredField("lastRefreshCalled");
        last.setAccessible(true);
        // Zero puts the last refresh far in the past, so the throttle cannot skip the refresh in
        // the next test; the null target works only because the field is static.
        last.setLong(null, 0);
        java.lang.reflect.Field instance = FirebaseRemoteConfig.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Setting the static singleton to null makes the next call build a fresh
        // FirebaseRemoteConfig instead of reusing one that holds an earlier test's values.
        instance.set(null, null);
    }

    @Test
    public void withoutPlayServicesFirebaseStaysOffAndLocalDefaultsApply() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertFalse(FireHelper.canRunFirebase(activity));
        assertNull(FireAnalytics.getInstanceZombo(activity));
        assertEquals(5, FireRemoteConfig.getInterstitialAdInterval(activity));
        assertEquals(0, FireRemoteConfig.getLicenceSkipTime(activity));
    }

    @Test
    public void withPlayServicesTheBundledDefaultsAreReadAndTheFetchTimeKept() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        // Only a package with this name is installed, and it is enough to turn canRunFirebase from
        // false in the first test to true here.
        shadowOf(activity.getPackageManager()).installPackage(gms);
        assertTrue(FireHelper.canRunFirebase(activity));

        FireRemoteConfig.checkReadTime(activity);
        // Idling runs whatever checkReadTime posted to the main looper, so the stored fetch time
        // is set before it is read.
        ShadowLooper.idleMainLooper();

        assertTrue(SettingsHelper.getFireRemoteConfigTime(activity) > 0);
        assertEquals(5, FireRemoteConfig.getInterstitialAdInterval(activity));
        assertEquals(0, FireRemoteConfig.getLicenceSkipTime(activity));
        assertEquals("A new update is ready", FireRemoteConfig.getNotifyTitle(activity));
        assertFalse(FireRemoteConfig.isProDesignLocked(activity));

        assertNotNull(FireAnalytics.getInstanceZombo(activity));
        // Consent is read on every call, so the same activity gets null as soon as it is set to
        // false.
        SettingsHelper.setAnalyticsConsent(activity, false);
        assertNull(FireAnalytics.getInstanceZombo(activity));
    }
}
