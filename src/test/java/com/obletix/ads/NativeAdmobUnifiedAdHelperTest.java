/*
 * Checks that the native ad helper reports a load through its listener and can then place the ad
 * in a layout. A real editor activity is built as the host, and the main looper is idled so queued
 * load callbacks run. The test then expects exactly one load callback and one child added to a
 * fresh exit layout.
 */
package com.obletix.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.LinearLayout;

import com.obletix.combiner.CombineEditorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NativeAdmobUnifiedAdHelperTest {

    @Test
    public void aLoadedAdIsReportedAndPlacedInTheExitLayout() {
        CombineEditorActivity editor = Robolectric.buildActivity(CombineEditorActivity.class).setup().get();
        // A one-element array lets the anonymous listener count callbacks, since a captured local
        // must be effectively final.
        int[] loaded = {0};
        NativeAdmobUnifiedAdHelper helper = new NativeAdmobUnifiedAdHelper(editor, new AdDataV3.ZomboNativeAdListener() {
            @Override
            public void nativeAdLoaded() {
                loaded[0]++;
            }

            @Override
            public void nativeAdFailed() {
            }

            @Override
            public void nativeAdClicked() {
            }
        });

        helper.loadAd();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, loaded[0]);
        assertTrue(helper.isAdLoaded());

        LinearLayout exitLayout = new LinearLayout(editor);
        // The exit layout starts empty, so a child count of one means the helper added exactly one
        // view.
        helper.addExitAd(exitLayout);
        assertEquals(1, exitLayout.getChildCount());
    }
}
