/*
 * Checks that IcPromoActivity, a ZomboBannerActivity, puts an AdView into its content for a free
 * user, that the banner is removed once the pro purchase is recorded, and that a screen built
 * afterwards adds none.
 */
package com.obletix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.obletix.ads.ui.IcPromoActivity;
import com.obletix.iap.IapHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZomboBannerActivityTest {

    /**
     * Looks only at direct children of the content frame and returns null when none is an AdView.
     */
    private static AdView banner(ZomboBannerActivity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof AdView) {
                return (AdView) content.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void freeUserSeesTheBannerUntilGoingPro() {
        ZomboBannerActivity activity = Robolectric.buildActivity(IcPromoActivity.class).setup().get();
        activity.initZomboBannerAd();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, banner(activity).getVisibility());

        // Registers a package named com.google.android.gms with Robolectric's package manager
        // before the pro purchase is recorded.
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        shadowOf(activity.getPackageManager()).installPackage(playServices);
        IapHelper.setShowAds(activity, false, IapHelper.Sku_goPro, 0);
        activity.removeBannerAd();
        assertNull(banner(activity));

        // Built after the pro flag is set, so this screen must not create a banner at all.
        ZomboBannerActivity proScreen = Robolectric.buildActivity(IcPromoActivity.class).setup().get();
        proScreen.initZomboBannerAd();
        assertNull(banner(proScreen));
    }
}
