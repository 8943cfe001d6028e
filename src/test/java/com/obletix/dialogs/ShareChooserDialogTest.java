/*
 * Builds two fake share targets, shows the share chooser with them, taps the second row and checks
 * the data handed back. The callback must carry that row's package name, activity class name and
 * label, taken from the ResolveInfo the test made.
 */
package com.obletix.dialogs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.obletix.data.ShareCombineData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ShareChooserDialogTest {
    private ShareCombineData picked;

    /**
     * Fills in only the package, the activity name, the application info and a fixed label, enough
     * for the chooser to list and report the app; the activity name is the package plus
     * ".ShareActivity".
     */
    private static ResolveInfo app(String packageName, String label) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".ShareActivity";
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = packageName;
        info.nonLocalizedLabel = label;
        return info;
    }

    @Test
    public void theTappedRowHandsBackThatApp() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        new ShareChooserDialog(activity, Arrays.asList(app("org.example.one", "One"), app("org.example.two", "Two")),
                "Share", data -> picked = data).show();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Row index 1 is the second app, so every field checked must come from "Two".
        shadowOf(dialog).clickOnItem(1);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("org.example.two", picked.getActivityPackageName());
        assertEquals("org.example.two.ShareActivity", picked.getClassName());
        assertEquals("Two", picked.getLabel());
    }
}
