/*
 * Robolectric tests that drive the main screen the way a user would. They cover the menu, the tool
 * tiles, the remove-background chain from picker to cropper to eraser, the support dialog shown
 * after returns from a tool, the notification and update bar, update notifications and a lapsed
 * purchase. Each test enters through StartFlow.launch and reads the screens it starts from
 * StartFlow.nextStarted. Tests share state through default shared preferences, the static
 * AppHelper.isBackToMain flag and the remote config that SplashActivityTest.remote swaps in. The
 * @After hook clears that config after every test.
 */
package com.obletix.imagecombinersource;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.obletix.ads.ui.IcSubPromoTestActivity;
import com.obletix.blend.ui.BlendImageActivity;
import com.obletix.collage.ui.CollageActivity;
import com.obletix.combiner.CombineEditorActivity;
import com.obletix.help.AppHelper;
import com.obletix.iap.IapHelper;
import com.obletix.imagecombinerfree.R;
import com.obletix.sticker.ui.StickerEraserActivity04;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Runs the launch flow with a callback that ignores each screen it passes and returns the
     * controller of the main screen it ends on.
     */
    private static ActivityController<MainActivity> start() {
        return StartFlow.launch(screen -> { });
    }

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /** Back on the main screen from a tool that was opened from it. */
    private static void returnFromTool(ActivityController<MainActivity> main) {
        // The flag must be set before the lifecycle replays. A restart without it is not counted
        // as a return from a tool, as the count test shows.
        AppHelper.isBackToMain = true;
        main.pause().stop().restart().resume();
    }

    /**
     * Recognises the support dialog by its watch-ad button. It dismisses a dialog it finds so that
     * a later check sees isShowing false unless a new dialog appears.
     */
    private static boolean supportDialogShown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        boolean shown = dialog != null && dialog.isShowing() && dialog.findViewById(R.id.buttonWatchAd) != null;
        if (shown) {
            dialog.dismiss();
        }
        return shown;
    }

    @After
    public void forgetFetchedConfig() throws Exception {
        // Reuses the splash test's cleanup so that a fetched remote value set here does not reach
        // later tests.
        new SplashActivityTest().forgetFetchedConfig();
    }

    @Test
    public void settingsOpenFromTheMenu() {
        MainActivity main = start().get();
        main.findViewById(R.id.imageMenu).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the popup's item listener directly with the settings item, just as tapping that
        // entry would.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.action_settings));

        Intent next = StartFlow.nextStarted();
        assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, next).setup().get();
        assertEquals(settings.getString(R.string.action_settings), settings.getTitle().toString());
    }

    @Test
    public void eachToolTileOpensItsScreen() {
        MainActivity main = start().get();
        // tiles and screens are parallel arrays: index i pairs a tile with the screen it must
        // open, so both need the same order and length.
        int[] tiles = {R.id.linearCombine, R.id.linearCollage, R.id.linearBlend, R.id.linearGetPro};
        Class<?>[] screens = {CombineEditorActivity.class, CollageActivity.class, BlendImageActivity.class,
                IcSubPromoTestActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            main.findViewById(tiles[i]).performClick();
            // Taking each intent off the queue means the next pass checks only the intent its own
            // click started.
            Intent next = StartFlow.nextStarted();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
        }
    }

    @Test
    public void removeBackgroundTakesAPickedImageThroughTheCropperToTheEraser() throws Exception {
        MainActivity main = start().get();
        main.findViewById(R.id.linearRemoveBack).performClick();
        Intent pick = StartFlow.nextStarted();
        assertNotNull(pick);

        // Writes a 40x30 PNG to the cache dir. Its file URI becomes the picker's result, which the
        // screen passes on to the cropper.
        File picked = new File(main.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = StartFlow.nextStarted();
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());

        Robolectric.buildActivity(CropImageActivity.class, crop).setup();
        Intent eraser = StartFlow.nextStarted();
        assertEquals(StickerEraserActivity04.class.getName(), eraser.getComponent().getClassName());
        // The eraser gets a path to a file that exists. IS_SHARE_SAVE is read with a default of
        // true, so false proves the screen set it.
        assertTrue(new File(eraser.getStringExtra("IMAGE_PATH")).isFile());
        assertFalse(eraser.getBooleanExtra("IS_SHARE_SAVE", true));
        // The chain sets the back-to-main flag, so coming back from the eraser counts as a return
        // from a tool.
        assertTrue(AppHelper.isBackToMain);
        Robolectric.buildActivity(StickerEraserActivity04.class, eraser).setup();
    }

    @Test
    public void anOpenedImageResultWithoutAnIntentIsIgnored() {
        MainActivity main = start().get();
        // Request code 715 with a null intent must start nothing and must not finish the screen.
        // Idling runs any work the call posted.
        main.onActivityResult(715, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(main.isFinishing());
    }

    @Test
    public void returnsCountAfterTheDialogAgainAndOnlyFromATool() {
        ActivityController<MainActivity> main = start();
        // With a stored count of 3, one return shows the dialog and resets the count to 0. A plain
        // restart leaves 0, three returns still show nothing, and the fourth shows the dialog
        // again.
        prefs(main.get()).edit().putInt("backToMainCount", 3).commit();
        returnFromTool(main);
        assertTrue(supportDialogShown());
        assertEquals(0, prefs(main.get()).getInt("backToMainCount", -1));

        main.pause().stop().restart().resume();
        assertEquals(0, prefs(main.get()).getInt("backToMainCount", -1));
        for (int i = 1; i <= 3; i++) {
            returnFromTool(main);
        }
        assertFalse(supportDialogShown());
        returnFromTool(main);
        assertTrue(supportDialogShown());
    }

    @Test
    public void returnsWithinAnHourOfARewardAreNotCounted() {
        ActivityController<MainActivity> main = start();
        prefs(main.get()).edit().putInt("backToMainCount", 3)
                .putLong("supportRewardedTime", System.currentTimeMillis() - 30 * 60 * 1000L).commit();
        returnFromTool(main);
        assertFalse(supportDialogShown());
        assertEquals(3, prefs(main.get()).getInt("backToMainCount", -1));

        prefs(main.get()).edit().putLong("supportRewardedTime", System.currentTimeMillis() - 61 * 60 * 1000L).commit();
        returnFromTool(main);
        assertTrue(supportDialogShown());
    }

    @Test
    public void notificationPermissionBarAsksOnAndroid13AndLater() {
        Context app = org.robolectric.RuntimeEnvironment.getApplication();
        // With notifications disabled the bar asks for them. Idling one second lets the delayed
        // display of the bar run.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        MainActivity main = start().get();
        View bar = main.findViewById(R.id.barAlert);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(main.getString(R.string.enableUpdateNotification), ((TextView) bar.findViewById(R.id.textMsg)).getText().toString());

        // Tapping the action hides the bar, requests POST_NOTIFICATIONS and records that the
        // prompt was shown.
        bar.findViewById(R.id.textCat).performClick();
        assertEquals(View.GONE, bar.getVisibility());
        assertArrayEquals(new String[]{Manifest.permission.POST_NOTIFICATIONS},
                shadowOf(main).getLastRequestedPermission().requestedPermissions);
        assertTrue(prefs(main).getBoolean("updateNotificationBarShown", false));
    }

    @Test
    public void updateIsAnnouncedOnceAndOnlyForAVersionNewerThanTheInstalledOne() throws Exception {
        ActivityController<MainActivity> main = start();
        NotificationManager manager = (NotificationManager) main.get().getSystemService(Context.NOTIFICATION_SERVICE);
        // A remote code equal to the installed one posts nothing. installed+1 posts one
        // notification and stores that code in updNotifVersion, so a further resume posts no
        // second one.
        long installed = AppVersion.getVersionCode(main.get());

        SplashActivityTest.remote("notifyUpdateCode", String.valueOf(installed));
        main.pause().resume();
        assertEquals(0, shadowOf(manager).getAllNotifications().size());

        SplashActivityTest.remote("notifyUpdateCode", String.valueOf(installed + 1));
        main.pause().resume();
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        assertEquals(installed + 1, prefs(main.get()).getLong("updNotifVersion", 0));
        main.pause().resume();
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
    }

    @Test
    public void updateBarOffersNoAndYes() throws Exception {
        Context app = org.robolectric.RuntimeEnvironment.getApplication();
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        // Marks the permission prompt as already shown. With a remote version one above the
        // installed one, the bar then carries the update offer with its No and Yes labels.
        prefs(app).edit().putBoolean("updateNotificationBarShown", true).commit();
        SplashActivityTest.remote("notifyUpdateCode", String.valueOf(AppVersion.getVersionCode(app) + 1));
        View bar = start().get().findViewById(R.id.barAlert);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(app.getString(R.string.no), ((TextView) bar.findViewById(R.id.textDismiss)).getText().toString());
        assertEquals(app.getString(R.string.yes), ((TextView) bar.findViewById(R.id.textCat)).getText().toString());
    }

    @Test
    public void aLapsedPurchaseBringsBackTheOfferAndTheFreeLogo() throws Exception {
        Context app = org.robolectric.RuntimeEnvironment.getApplication();
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        // Installs a Play services package, which the purchase check needs in order to run.
        shadowOf(app.getPackageManager()).installPackage(playServices);
        IapHelper.setShowAds(app, false, "ic_pro", 0);
        // The pro state with ads off is combined with a removeAds time three days back.
        prefs(app).edit().putLong("iapRemoveAds", System.currentTimeMillis() - 3 * 86400000L).commit();
        MainActivity main = start().get();
        // The check completes off the main thread, so this polls up to 100 times at 20 ms, about
        // two seconds, idling the looper each time.
        for (int i = 0; i < 100 && main.getProLayout.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, main.getProLayout.getVisibility());
        // The free launcher icon must be back on the logo.
        assertEquals(R.mipmap.ic_launcher, shadowOf(main.logoView.getDrawable()).getCreatedFromResId());
    }
}
