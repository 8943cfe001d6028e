package com.obletix.ads;

import android.app.Activity;

import com.obletix.help.SettingsHelper;

import unnamed.AdRewardState;

/**
 * Process-wide record of whether the full-screen ad now showing, a rewarded video or the in-house
 * ad, has been watched through, and the reward it then grants.
 */
public class FullScreenAdSwitcher {
    private static FullScreenAdSwitcher adHelper;
    private boolean hasAdBeenWatched;

    private FullScreenAdSwitcher() {
    }

    public static FullScreenAdSwitcher getAdHelper(Activity activity) {
        if (adHelper == null) {
            adHelper = new FullScreenAdSwitcher();
        }
        return adHelper;
    }

    public void setHasAdBeenWatched(boolean watched) {
        hasAdBeenWatched = watched;
    }

    /**
     * Grants the reward once per watched ad: the support dialog rests for its hour, and the screen
     * that waits for a reward finds it.
     */
    public void unlockReward(Activity activity) {
        if (hasAdBeenWatched) {
            hasAdBeenWatched = false;
            SettingsHelper.setSupportRewardedTime(activity, System.currentTimeMillis());
            AdRewardState.getInstance().rewarded = true;
        }
    }
}
