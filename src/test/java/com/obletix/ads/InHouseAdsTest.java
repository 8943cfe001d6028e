/*
 * Robolectric tests of the in-house support dialog and the terms screen. The first test counts
 * returns through checkAndDisplayDialog, taps each dialog button and checks which listener calls
 * the buttons forward, then checks that returns within an hour of a watched ad are not counted.
 * The second test builds the terms activity, reads its text and presses home.
 */
package com.obletix.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.MenuItem;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obletix.ads.ui.ZomboTermsActivity;
import com.obletix.help.SettingsHelper;
import com.obletix.imagecombiner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class InHouseAdsTest {
    /**
     * Records listener calls in order, so one string comparison checks both which callbacks ran
     * and their order.
     */
    private final StringBuilder calls = new StringBuilder();
    private final InHouseAds.RemoveAdsListener listener = new InHouseAds.RemoveAdsListener() {
        public void removeAds(boolean removeAd) { calls.append("remove;"); }
        public void watchAd() { calls.append("watch;"); }
    };

    /**
     * Clicks a view in the newest dialog, then idles the main looper so that work posted by the
     * click runs before the caller checks isShowing.
     */
    private Dialog tap(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void supportDialogShowsOnEveryFourthReturnAndHandsOnTheChoice() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        for (int i = 0; i < 3; i++) {
            assertFalse(InHouseAds.checkAndDisplayDialog(activity, listener));
        }
        assertTrue(InHouseAds.checkAndDisplayDialog(activity, listener));
        // Watch ad calls watchAd and remove ads calls removeAds; maybe later calls neither, so the
        // expected string holds only those two calls.
        assertFalse(tap(R.id.buttonWatchAd).isShowing());

        InHouseAds.showSupportTeamDialog(activity, listener);
        assertFalse(tap(R.id.buttonRemoveAds).isShowing());
        InHouseAds.showSupportTeamDialog(activity, listener);
        assertFalse(tap(R.id.textMaybeLater).isShowing());
        assertEquals("watch;remove;", calls.toString());

        // Within an hour of a watched ad the returns are not counted.
        SettingsHelper.setSupportRewardedTime(activity, System.currentTimeMillis());
        for (int i = 0; i < 4; i++) {
            assertFalse(InHouseAds.checkAndDisplayDialog(activity, listener));
        }
        // The uncounted returns leave the stored return counter at zero.
        assertEquals(0, SettingsHelper.getBackToMainCount(activity));
    }

    @Test
    public void termsScreenShowsTheTermsAndGoesBack() {
        ZomboTermsActivity terms = Robolectric.buildActivity(ZomboTermsActivity.class).setup().get();

        // The terms text is expected as the first child of the ScrollView that sits directly in
        // the content frame; a different layout would break this cast chain.
        ScrollView content = (ScrollView) ((android.view.ViewGroup) terms.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(terms.getString(R.string.subsTerms), ((TextView) content.getChildAt(0)).getText().toString());
        MenuItem home = new RoboMenuItem(android.R.id.home);
        assertTrue(terms.onOptionsItemSelected(home));
        assertTrue(terms.isFinishing());
    }
}
