/*
 * Drives the remove-ads promo screen against a fake Play Store, covering buying, restoring and the
 * timed in-house ad mode. Each test resets the store's shared state before and after it runs. Each
 * test also registers a package named com.google.android.gms so the screen sees Play services as
 * present. Products must be offered, and payment switched on, before the activity opens, because
 * prices are queried during its startup.
 */
package com.obletix.ads.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.PlayStoreTestAccess;
import com.obletix.ads.InHouseAds;
import com.obletix.iap.IapHelper;
import com.obletix.imagecombiner.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import unnamed.AdRewardState;

@RunWith(RobolectricTestRunner.class)
public class IcPromoActivityTest {

    @Before
    public void setUp() {
        // The fake store keeps static state, so clearing it here and in tearDown isolates the
        // tests.
        PlayStoreTestAccess.reset();
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(playServices);
    }

    @After
    public void tearDown() {
        PlayStoreTestAccess.reset();
    }

    /**
     * Idling after setup lets the billing connection and price query callbacks run before the test
     * inspects the screen.
     */
    private IcPromoActivity open() {
        IcPromoActivity activity = Robolectric.buildActivity(IcPromoActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private void tap(IcPromoActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(IcPromoActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Each product's price is "$" plus the length of its id, so the price shown identifies which
     * product the screen chose: "$6" means a six-character id.
     */
    private void offerProducts() {
        for (String sku : IapHelper.getRemoveAdsSkuList(RuntimeEnvironment.getApplication())) {
            PlayStoreTestAccess.offerInApp(sku, "$" + sku.length());
        }
    }

    @Test
    public void unpaidStoreShowsNoPricesAndOnlyLetsTheUserLeave() {
        IcPromoActivity activity = open();
        // With nothing offered, the price text stays empty, and neither the buy nor the restore
        // button closes the screen or turns ads off.
        assertEquals("", text(activity, R.id.textRemoveAds));

        tap(activity, R.id.buttonRemoveAds);
        tap(activity, R.id.buttonRestorePurchase);
        assertFalse(activity.isFinishing());
        assertTrue(IapHelper.getShowAds(activity));

        tap(activity, R.id.relativeExitButton);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void paidPurchaseCompletesTurnsAdsOffAndCloses() {
        offerProducts();
        PlayStoreTestAccess.setPaid(true);
        // The flag starts false so the later true proves the purchase path set it.
        InHouseAds.checkShowAds = false;
        IcPromoActivity activity = open();
        assertEquals("$6", text(activity, R.id.textRemoveAds));

        tap(activity, R.id.buttonRemoveAds);

        assertEquals(activity.getString(R.string.purchaseCompleted), ShadowToast.getTextOfLatestToast());
        assertFalse(IapHelper.getShowAds(activity));
        assertTrue(InHouseAds.checkShowAds);
        assertTrue(activity.isFinishing());
        // The fake store must hold exactly one purchase, so the tap bought once.
        assertEquals(1, PlayStoreTestAccess.purchases().size());
    }

    @Test
    public void restoreFindsOnlyWhatTheAccountOwns() {
        offerProducts();
        IcPromoActivity activity = open();
        tap(activity, R.id.buttonRestorePurchase);
        // With no owned products, restore only shows a toast and keeps the screen open. Once the
        // account owns Sku_tip01, restore turns ads off and closes.
        assertEquals(activity.getString(R.string.noPruchaseRestore), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        PlayStoreTestAccess.own(IapHelper.Sku_tip01, BillingClient.ProductType.INAPP);
        tap(activity, R.id.buttonRestorePurchase);
        assertEquals(activity.getString(R.string.purchaseRestored), ShadowToast.getTextOfLatestToast());
        assertFalse(IapHelper.getShowAds(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void inHouseAdLocksTheScreenForTenSecondsThenGrantsItsReward() throws InterruptedException {
        AdRewardState.getInstance().rewarded = false;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IcPromoActivity.class)
                .putExtra(IcPromoActivity.EXTRA_IS_AD, true);
        // In ad mode the activity is only created and started at first. While it is not resumed,
        // the cancel image stays invisible and back does not close the screen.
        ActivityController<IcPromoActivity> controller = Robolectric.buildActivity(IcPromoActivity.class, intent);
        IcPromoActivity activity = controller.create().start().get();
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.imageCancel).getVisibility());
        activity.onBackPressed();
        assertFalse(activity.isFinishing());

        controller.resume();
        // Resuming starts the lock timer. The loop polls in real time every 100 ms, idling the
        // looper to run posted updates, and stops when cancel appears or after 60 seconds.
        long end = System.currentTimeMillis() + 60000;
        while (activity.findViewById(R.id.imageCancel).getVisibility() != View.VISIBLE
                && System.currentTimeMillis() < end) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(View.VISIBLE, activity.findViewById(R.id.imageCancel).getVisibility());
        // Once the lock ends, the reward is granted and back now closes the screen.
        assertTrue(AdRewardState.getInstance().rewarded);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
