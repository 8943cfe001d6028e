/*
 * Tests the subscription promo screen as it is reached from an in-house ad, using the fake Play
 * Store. Setup resets the store and registers a Play services package, and teardown clears the
 * store again. The screen is opened with the very intent the in-house ad helper starts, so it gets
 * the same extras a user would. When the store is unpaid the screen shows an error dialog, and
 * when it is paid the yearly plan completes and is stored in settings.
 */
package com.obletix.ads.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.android.billingclient.api.PlayStoreTestAccess;
import com.obletix.ads.InHouseAds;
import com.obletix.help.SettingsHelper;
import com.obletix.iap.IapHelper;
import com.obletix.iap.SubsHelper;
import com.obletix.imagecombiner.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class IcSubPromoTestActivityTest {

    @Before
    public void setUp() {
        PlayStoreTestAccess.reset();
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(playServices);
    }

    @After
    public void tearDown() {
        PlayStoreTestAccess.reset();
    }

    private IcSubPromoTestActivity openFromInHouseAd() {
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        // The helper starts an activity on the plain host activity. The test takes that recorded
        // intent and builds the subscription screen from it.
        InHouseAds.goToInHouseAd(main, true);
        Intent intent = shadowOf(main).getNextStartedActivity();
        IcSubPromoTestActivity activity = Robolectric.buildActivity(IcSubPromoTestActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void unpaidStoreEndsInTheErrorDialogThatClosesTheScreen() {
        IcSubPromoTestActivity activity = openFromInHouseAd();

        // With nothing offered, the store setup fails and the screen shows the latest dialog with
        // the somethingWrong message. Its positive button closes the screen.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.somethingWrong),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void paidYearlySubscriptionCompletesAndStoresTheSubscription() {
        for (String sku : IapHelper.getRemoveAdsSkuList(RuntimeEnvironment.getApplication())) {
            PlayStoreTestAccess.offerInApp(sku, "$9.99");
        }
        // Play Billing gives prices in micros, so 2990000 is $2.99 a month and 23990000 is $23.99
        // a year.
        PlayStoreTestAccess.offerSub(SubsHelper.getProSubSku(),
                new String[]{SubsHelper.Id_base_plan_month, SubsHelper.Id_base_plan_year},
                new long[]{2990000, 23990000});
        PlayStoreTestAccess.setPaid(true);
        IcSubPromoTestActivity activity = openFromInHouseAd();
        assertEquals("$2.99/Month", ((TextView) activity.findViewById(R.id.textSubMont)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.textSubYear)).getText().toString()
                .startsWith("$23.99/Year Save 33%"));
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.btnSubYear).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(activity.getString(R.string.purchaseCompleted), ShadowToast.getTextOfLatestToast());
        assertFalse(IapHelper.getShowAds(activity));
        assertEquals(SubsHelper.getProSubSku(), SettingsHelper.getSkuRemoveAds(activity));
        // Buying the yearly plan stores the pro subscription sku as the remove-ads sku and sets
        // the remove-ads type to 1. It also turns ads off and closes the screen.
        assertEquals(1, SettingsHelper.getTypeRemoveAds(activity));
        assertTrue(activity.isFinishing());
    }
}
