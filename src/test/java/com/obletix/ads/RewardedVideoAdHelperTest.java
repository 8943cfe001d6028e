/*
 * Checks the rewarded video flow: load, show, then grant the reward exactly once. The shared
 * singleton reward flag is reset first so an earlier test cannot make it pass. After the video,
 * the flag must be set and the stored support reward time must be within the last minute.
 */
package com.obletix.ads;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.obletix.help.SettingsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.AdRewardState;

@RunWith(RobolectricTestRunner.class)
public class RewardedVideoAdHelperTest {

    @Test
    public void watchedVideoGrantsItsRewardOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdRewardState.getInstance().rewarded = false;
        RewardedVideoAdHelper helper = RewardedVideoAdHelper.getAdHelper(activity);

        // Loading and showing are each followed by idling the main looper, because the helper
        // delivers its results through posted callbacks.
        helper.initAd(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(helper.isAdLoaded());
        helper.showAd(activity);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(AdRewardState.getInstance().rewarded);
        assertTrue(System.currentTimeMillis() - SettingsHelper.getSupportRewardedTime(activity) < 60000);

        // A second close without a watched video grants nothing more.
        AdRewardState.getInstance().rewarded = false;
        // A second unlock through the full-screen switcher, with no new video watched, must leave
        // the cleared flag false.
        FullScreenAdSwitcher.getAdHelper(activity).unlockReward(activity);
        assertFalse(AdRewardState.getInstance().rewarded);
    }
}
