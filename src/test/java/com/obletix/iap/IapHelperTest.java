/*
 * Checks the pro (no-ads) state and how it is checked again against a fake Play store,
 * PlayStoreTestAccess, which is reset before and after each test. Pro state is stored together
 * with the device's ANDROID_ID, so a changed id reads as no pro until the id returns. The recheck
 * helper sets pro, dates the last check back by a number of days, runs reCheckIapValidity02 with a
 * new ZomboBilling, idles the main looper and returns every code its callback received. The cases
 * show three windows: under 2 days, from 2 days to 28, and past 28. One more test covers
 * subscriptions and another the reconnect limit.
 */
package com.obletix.iap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.Settings;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.PlayStoreTestAccess;
import com.obletix.help.SettingsHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IapHelperTest {
    /**
     * One day in milliseconds, 86,400,000, written as long arithmetic.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;
    private Activity activity;

    @Before
    public void setUp() {
        PlayStoreTestAccess.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        shadowOf(activity.getPackageManager()).installPackage(playServices);
        // Pro state written later in the test is bound to this id.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "device-a");
    }

    @After
    public void tearDown() {
        PlayStoreTestAccess.reset();
    }

    @Test
    public void proStateIsReadBackOnlyOnTheSameDevice() {
        assertTrue(IapHelper.getShowAds(activity));
        IapHelper.setShowAds(activity, false, "ic_pro", 0);
        assertFalse(IapHelper.getShowAds(activity));
        assertEquals("ic_pro", SettingsHelper.getSkuRemoveAds(activity));

        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "device-b");
        // Under another id, ads show again; switching back brings pro back, so the change erased
        // nothing.
        assertTrue(IapHelper.getShowAds(activity));

        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "device-a");
        assertFalse(IapHelper.getShowAds(activity));
        IapHelper.setShowAds(activity, true, null, 0);
        assertTrue(IapHelper.getShowAds(activity));
    }

    private List<Integer> recheck(long daysSinceCheck) {
        IapHelper.setShowAds(activity, false, "ic_pro", 0);
        // The stamp is days times DAY before now: 3 days puts it 259,200,000 ms back.
        long stamp = System.currentTimeMillis() - daysSinceCheck * DAY;
        SettingsHelper.setIapRemoveAdsTime(activity, stamp);
        List<Integer> results = new ArrayList<>();
        // results::add keeps every code reported, so an empty list means the callback never ran.
        IapHelper.reCheckIapValidity02(activity, new ZomboBilling(activity), false, results::add);
        // Billing answers come through the main looper; idling delivers them before the list is
        // returned.
        shadowOf(Looper.getMainLooper()).idle();
        return results;
    }

    @Test
    public void recheckWindows() {
        // Within 2 days: valid without asking the store (which owns nothing).
        assertEquals(List.of(2), recheck(1));
        assertFalse(IapHelper.getShowAds(activity));

        // From 2 days on the store is asked; nothing owned turns ads back on.
        assertEquals(List.of(0), recheck(3));
        assertTrue(IapHelper.getShowAds(activity));
        // Losing pro also resets the stored check time to 0.
        assertEquals(0, SettingsHelper.getIapRemoveAdsTime(activity));

        // Still owned: pro stays and the check time starts again.
        PlayStoreTestAccess.own("ic_pro", BillingClient.ProductType.INAPP);
        assertEquals(List.of(2), recheck(3));
        assertFalse(IapHelper.getShowAds(activity));
        // The check time is now within a day of the present, so it was set to the time of the
        // recheck.
        assertTrue(System.currentTimeMillis() - SettingsHelper.getIapRemoveAdsTime(activity) < DAY);

        // Past 28 days ads go on first and come off again only when the store confirms.
        PlayStoreTestAccess.reset();
        // Past 28 days the callback never runs, whatever the store holds, and the ad state alone
        // shows the outcome.
        assertEquals(List.of(), recheck(29));
        assertTrue(IapHelper.getShowAds(activity));
        PlayStoreTestAccess.own("ic_pro", BillingClient.ProductType.INAPP);
        assertEquals(List.of(), recheck(29));
        // Once the store confirms the item, ads go off again although no code was reported.
        assertFalse(IapHelper.getShowAds(activity));
    }

    @Test
    public void subscriptionRecheckRestoresTheStoredSubscription() {
        PlayStoreTestAccess.own(SubsHelper.getProSubSku(), BillingClient.ProductType.SUBS);
        IapHelper.setShowAds(activity, false, SubsHelper.getProSubSku(), 1);
        // The subscription is owned under the SUBS type, stored with 1 as the last argument and a
        // check time 3 days back, which is inside the window where the store is asked.
        SettingsHelper.setIapRemoveAdsTime(activity, System.currentTimeMillis() - 3 * DAY);
        List<Integer> results = new ArrayList<>();

        SubsHelper.reCheckSubValidity03(activity, new ZomboBilling(activity), results::add);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of(2), results);
        assertFalse(IapHelper.getShowAds(activity));
        // After the recheck, the stored product is the subscription's sku.
        assertEquals(SubsHelper.getProSubSku(), SettingsHelper.getSkuRemoveAds(activity));
    }

    @Test
    public void reconnectsAtMostFiveTimes() {
        ZomboBilling billing = new ZomboBilling(activity);
        List<Boolean> reported = new ArrayList<>();
        ConnectionStateListener listener = new ConnectionStateListener(billing, reported::add);

        // Starting at 4, one disconnect raises the count to 5 and nothing is reported yet.
        billing.reconnectCount = 4;
        listener.onBillingServiceDisconnected();
        assertEquals(5, billing.reconnectCount);
        assertEquals(List.of(), reported);

        listener.onBillingServiceDisconnected();
        assertEquals(5, billing.reconnectCount);
        assertEquals(List.of(false), reported);
        // At 5 the count stays put, false is reported once and the billing client is marked as not
        // connected.
        assertFalse(billing.isBillingConected);
    }
}
