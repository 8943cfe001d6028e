/*
 * Robolectric tests of the share target. Two PNGs are sent with ACTION_SEND_MULTIPLE. With the
 * default setup the images land in the combine list and the combine editor opens. With isPro false
 * the licence refusal dialog appears and nothing is imported. setUp clears the stored combine list
 * and marks the splash setup as done before each test.
 */
package com.obletix.imagecombinersource;

import static com.obletix.combiner.CombineTestImages.png;
import static com.obletix.combiner.CombineTestImages.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.obletix.combiner.CombineEditorActivity;
import com.obletix.combiner.CombineHelper;
import com.obletix.combiner.CombineTestImages;
import com.obletix.imagecombiner.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ShareToImageCombinerTest {

    private Context context;
    private Intent intent;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Clears the stored combine list so the size checks count only this test's images.
        CombineTestImages.forgetStoredList(0);
        // Marks the splash setup as already complete, as it is after an earlier start of the app.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("splashInitComplete", true).commit();
        ArrayList<Uri> shared = new ArrayList<Uri>();
        // Two 20x10 images, one red and one blue, shared as one multiple-item intent.
        shared.add(png(context, "one.png", 20, 10, 0xffff0000));
        shared.add(png(context, "two.png", 20, 10, 0xff0000ff));
        intent = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/png")
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, shared);
    }

    @Test
    public void sharedImagesOpenInTheCombineEditor() throws Exception {
        ShareToImageCombiner share = Robolectric.buildActivity(ShareToImageCombiner.class, intent).setup().get();
        // Waits until the share screen finishes, which happens after it has handed off to the
        // editor.
        waitFor(share::isFinishing);
        Intent next = shadowOf(share).getNextStartedActivity();
        assertEquals(CombineEditorActivity.class.getName(), next.getComponent().getClassName());
        // Both shared images are in the combine list.
        assertEquals(2, CombineHelper.getCombineArray(context).size());
    }

    @Test
    public void withoutProTheRefusedLicenceStopsTheImport() throws Exception {
        // Only create has run, so isPro is set before start and resume trigger the licence check.
        ActivityController<ShareToImageCombiner> controller = Robolectric.buildActivity(ShareToImageCombiner.class, intent).create();
        // The paid edition, whose users go through the licence server.
        controller.get().isPro = false;
        ShareToImageCombiner share = controller.start().resume().get();
        String licenceProblem = context.getString(R.string.licenceProblem01);
        // Waits for an AlertDialog whose title is the licence-problem text.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && licenceProblem.contentEquals(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle()));
        assertNull(shadowOf(share).getNextStartedActivity());
        // The refusal leaves no next screen and no imported images.
        assertEquals(0, CombineHelper.getCombineArray(context).size());
    }
}
