/*
 * Tests when an interstitial ad is shown between the editor and the next screen. A status check
 * marks an ad as due. Launching the next screen then opens the interstitial launcher, which holds
 * the real intent and starts it once the ad is done. Right after an ad, a second check finds none
 * due and the next screen opens directly.
 */
package com.obletix.ads.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.obletix.ads.InterstitialAdHelper;
import com.obletix.combiner.ui.CombEditActHelper;
import com.obletix.imagecombinersource.AppVersion;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InterstitialLaunchActivityTest {

    /**
     * The same method runs before and after every test, because the helper and the launcher keep
     * their ad state in static fields.
     */
    @Before
    @After
    public void resetAdState() {
        InterstitialAdHelper.destroy();
        InterstitialAdLauncher.timeToShowFsAd = false;
        InterstitialAdLauncher.fsAdShownAtTime = 0;
    }

    @Test
    public void freeUserSeesTheInterstitialThenTheNextScreen() throws InterruptedException {
        Activity editor = Robolectric.buildActivity(Activity.class).setup().get();
        // The free-version check is reset so the host counts as the free build, which is what
        // makes an ad due.
        AppVersion.resetIsFreeVersion(editor);
        InterstitialAdLauncher.checkInterstitialAdStatus(editor);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(InterstitialAdLauncher.timeToShowFsAd);

        Intent next = new Intent(Intent.ACTION_VIEW).setClassName(editor, "next.Screen");
        CombEditActHelper.launchIntentOrStoreForAd(editor, next, false);
        Intent adScreen = shadowOf(editor).getNextStartedActivity();
        // Only the ad screen is started at this point, and the queue is then empty, so the next
        // screen has been held back.
        assertEquals(InterstitialLaunchActivity.class.getName(), adScreen.getComponent().getClassName());
        assertNull(shadowOf(editor).getNextStartedActivity());

        Activity launcher = Robolectric.buildActivity(InterstitialLaunchActivity.class, adScreen).setup().get();
        // The launcher finishes on its own through posted work, so the loop polls in real time for
        // up to 30 seconds, idling the looper every 10 ms.
        long end = System.currentTimeMillis() + 30000;
        while (!launcher.isFinishing() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(launcher.isFinishing());
        // On finishing, the launcher starts the held intent unchanged and clears the due flag.
        assertEquals(next, shadowOf(launcher).getNextStartedActivity());
        assertFalse(InterstitialAdLauncher.timeToShowFsAd);

        // Within the interval no ad is due: the next screen opens at once.
        InterstitialAdLauncher.checkInterstitialAdStatus(editor);
        CombEditActHelper.launchIntentOrStoreForAd(editor, next, false);
        assertEquals(next, shadowOf(editor).getNextStartedActivity());
    }
}
