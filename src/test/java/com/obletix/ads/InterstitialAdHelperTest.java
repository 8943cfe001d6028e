/*
 * Robolectric test of the interstitial helper's failure handling. After a first load, each failure
 * reported with code 99 requests an ad again, up to a limit of ten, and the next failure drops
 * adLoaded to zero.
 */
package com.obletix.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdHelperTest {

    /**
     * Static destroy runs after each test, so the helper reached through the static getAdHelper
     * does not carry state into the next test.
     */
    @After
    public void tearDown() {
        InterstitialAdHelper.destroy();
    }

    @Test
    public void failedProviderFallsBackThroughTheBackfillOrderThenGivesUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        InterstitialAdHelper helper = InterstitialAdHelper.getAdHelper(activity);
        helper.checkAdStatus(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(helper.isAdLoaded());

        // The list holds one provider: each failure starts again from its head, ten times at most.
        for (int failure = 1; failure <= 10; failure++) {
            helper.fsAdFailed(activity, 99);
            assertEquals("requested again after failure " + failure, 1, helper.adLoaded);
        }
        // The eleventh failure in a row passes the ten-retry limit, so no new request is made and
        // adLoaded falls to 0.
        helper.fsAdFailed(activity, 99);
        assertEquals(0, helper.adLoaded);

        // A failure reported by another provider changes nothing.
        helper.checkAdStatus(activity);
        helper.adLoaded = 1;
        helper.fsAdFailed(activity, 7);
        assertEquals(0, helper.adLoaded);
    }
}
