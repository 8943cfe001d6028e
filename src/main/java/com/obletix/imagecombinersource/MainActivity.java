/*
 * Runs the app's home screen. onCreate wires the four feature tiles, the upgrade tile and the menu
 * to click listeners, and hides the upgrade tile when AppVersion.isFreeVersion returns false.
 * onStart does its work once per instance: it offers a notification-permission bar or an in-app
 * update bar, rechecks the ad-removal purchase through checkLifetimeAds or checkSubscriptionAds,
 * and starts background threads. onResume runs on every resume: it may show a support dialog after
 * a return from another screen, post an update notification, and switch to pro when
 * InHouseAds.checkShowAds is set. Images come in through onActivityResult, go to startCrop, and
 * then to the crop activity, while counters and timestamps shared by these methods live in the
 * default shared preferences.
 */
package com.obletix.imagecombinersource;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.core.content.pm.PackageInfoCompat;
import androidx.core.graphics.drawable.IconCompat;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.obletix.ads.InHouseAds;
import com.obletix.data.LibraryHelper;
import com.obletix.firebase.FireAnalytics;
import com.obletix.firebase.FireHelper;
import com.obletix.firebase.FireRemoteConfig;
import com.obletix.help.AppHelper;
import com.obletix.help.PermissionsHelper;
import com.obletix.iap.IapAnalytics;
import com.obletix.iap.IapHelper;
import com.obletix.ui.NotificationHelper;
import com.obletix.imagecombinerfree.R;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.theartofdev.edmodo.cropper.CropImageOptions;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;

import unnamed.AdsCheckCallback;
import unnamed.AlertBar;
import unnamed.AlertBarClickListener;
import unnamed.AlertBarShowTask;
import unnamed.AlertDialogBuilder;
import unnamed.AlertParams;
import unnamed.AppAlertDialog;
import unnamed.AudioAttributesHelper;
import unnamed.BackgroundCheckTask;
import unnamed.BaseActivity;
import unnamed.BillingHelper;
import unnamed.ContextTask;
import unnamed.CropCallbacks;
import unnamed.CropResultListener;
import unnamed.DialogDismissListener;
import unnamed.ImagePicker;
import unnamed.LifetimePurchaseListener;
import unnamed.MainClickListener;
import unnamed.MainTask;
import unnamed.MenuClickListener;
import unnamed.NotificationBarAcceptAction;
import unnamed.NotificationBarDeclineAction;
import unnamed.NotificationBuilder;
import unnamed.NotificationChannels;
import unnamed.RewardDialogClickListener;
import unnamed.RewardDialogListener;
import unnamed.ScreenSetup;
import unnamed.SubscriptionPurchaseListener;
import unnamed.TaskCallback;
import unnamed.UpdateAcceptAction;
import unnamed.UpdateDeclineAction;

public class MainActivity extends BaseActivity {

    /**
     * Self-reference assigned in onCreate and used below wherever a Context is needed, so it is
     * null until onCreate has run.
     */
    public MainActivity activity;
    /**
     * Boxed flag, set in onCreate and cleared by activateProVersion; it is unboxed in plain if
     * tests, so it must be assigned before onResume reads it, which the onCreate-then-onResume
     * order ensures.
     */
    public Boolean canUpgrade;
    /**
     * Makes the body of onStart run only on the first start of this instance; an instance
     * recreated after a configuration change starts with true again and repeats it.
     */
    public boolean firstStart;
    public ProgressDialog progressDialog;
    /**
     * Kept across recreation as an absolute path under the "CameraFile" key in onSaveInstanceState
     * and onRestoreInstanceState.
     */
    public File cameraFile;

    public View getProLayout;
    public ImageView logoView;

    public boolean busy = false;

    public long lastCheckTime = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("MainActivity", "onCreate");
        FireAnalytics.getInstanceZombo(this);
        this.activity = this;
        ScreenSetup.apply(this);
        setContentView(R.layout.activity_main);

        // Drives both the visibility of the upgrade tile below and whether onResume may show the
        // support dialog.
        canUpgrade = AppVersion.isFreeVersion(activity);
        AppHelper.isBackToMain = false;

        firstStart = true;

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        // Each tile gets its own listener, and the integer tells the shared listener class which
        // tile was tapped: 0 to 3 for the features and 4 for the upgrade tile.
        findViewById(R.id.linearCombine).setOnClickListener(new MainClickListener(this, 0));
        findViewById(R.id.linearCollage).setOnClickListener(new MainClickListener(this, 1));
        findViewById(R.id.linearBlend).setOnClickListener(new MainClickListener(this, 2));
        findViewById(R.id.linearRemoveBack).setOnClickListener(new MainClickListener(this, 3));

        getProLayout = findViewById(R.id.linearGetPro);
        logoView = findViewById(R.id.logoIc);

        // The else branch makes the same UI change as activateProVersion: the upgrade tile is
        // hidden and the pro logo is shown.
        if (canUpgrade) {
            getProLayout.setOnClickListener(new MainClickListener(this, 4));
        } else {
            getProLayout.setVisibility(View.GONE);
            logoView.setImageResource(R.drawable.title_ic_pro_02);
        }

        ImageView menuView = findViewById(R.id.imageMenu);
        menuView.setOnClickListener(new MenuClickListener(this, 2, menuView));

        initAds();
    }

    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // The key is absent when no camera file existed at save time, so cameraFile is then left
        // null.
        String cameraFileName = savedInstanceState.getString("CameraFile");
        if (cameraFileName != null) {
            cameraFile = new File(cameraFileName);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        FireRemoteConfig.checkReadTimeAndAvailability(activity);

        // The flag is consumed and reset right away, so the support check runs once per return to
        // this screen.
        if (AppHelper.isBackToMain) {
            AppHelper.isBackToMain = false;
            if (canUpgrade) {

                final RewardDialogListener rewardListener = new RewardDialogListener(19, this);
                // Milliseconds since the last rewarded support; with no stored time the default of
                // 0 makes this roughly the current epoch time, so the check below passes.
                long rewardedTimeOut = System.currentTimeMillis() - PreferenceManager.getDefaultSharedPreferences(activity).getLong("supportRewardedTime", 0);
                // 3600000 ms is one hour. Within an hour of the last reward the return counter
                // does not advance at all.
                if ( rewardedTimeOut > 3600000) {
                    // The counter is stored with commit, which writes synchronously, so the modulo
                    // test below sees the persisted value.
                    int backToMainCount = PreferenceManager.getDefaultSharedPreferences(activity).getInt("backToMainCount", 0) + 1;

                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
                    editor.putInt("backToMainCount", backToMainCount);
                    editor.commit();

                    // every fourth return to the main screen asks for support
                    if (backToMainCount % 4 == 0) {
                        AlertDialogBuilder dialogNoAds = new AlertDialogBuilder(activity);
                        AlertParams dialogParams = dialogNoAds.params;
                        dialogParams.title = null;
                        LayoutInflater inflater = activity.getLayoutInflater();
                        View dialogView = inflater.inflate(R.layout.dialog_support_team, null);
                        dialogParams.view = dialogView;
                        AppAlertDialog dialog = dialogNoAds.create();
                        // With cancel disabled, the dialog closes only through one of the three
                        // views wired below.
                        dialog.setCancelable(false);

                        View textMaybeLater = dialogView.findViewById(R.id.textMaybeLater);
                        textMaybeLater.setOnClickListener(new DialogDismissListener(dialog, 2));

                        View buttonRemoveAds = dialogView.findViewById(R.id.buttonRemoveAds);
                        // Both buttons share one RewardDialogListener, and the trailing index, 0
                        // or 1, tells the click listener which button was pressed.
                        buttonRemoveAds.setOnClickListener(new RewardDialogClickListener(rewardListener, dialog,0));

                        View buttonWatchAd = dialogView.findViewById(R.id.buttonWatchAd);
                        buttonWatchAd.setOnClickListener(new RewardDialogClickListener(rewardListener, dialog,1));

                        dialog.show();

                        // Resetting after the dialog is shown means the next dialog needs four
                        // more counted returns.
                        SharedPreferences.Editor editor2 = PreferenceManager.getDefaultSharedPreferences(activity).edit();
                        editor2.putInt("backToMainCount", 0);
                        editor2.commit();
                    }
                }
            }
        }

        // An update notification is considered only for builds that pass
        // AppVersion.isOriginalFreeVersion, only when notifications and the update channel are
        // enabled, only when Firebase can run, and only when "inAppUpdNotif" is true, which is its
        // default.
        if (AppVersion.isOriginalFreeVersion(activity)) {
            if (NotificationHelper.areNotificationsAndUpdateChannelEnabled(activity) && FireHelper.canRunFirebase(activity)
                    && PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("inAppUpdNotif", true)) {
                long versionCode = 0L;
                try {
                    String packageName = activity.getPackageName();
                    PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(packageName, 0);
                    // On API 28 and above the long version code is read; older systems only have
                    // the int field. If the package lookup fails, the value stays 0 and any
                    // positive remote code counts as newer.
                    versionCode = Build.VERSION.SDK_INT >= 28 ? PackageInfoCompat.getLongVersionCode(packageInfo) : packageInfo.versionCode;
                } catch (PackageManager.NameNotFoundException e) {
                    // version code stays 0
                }
                long latestVersion = FireRemoteConfig.getNotifyUpdateCode(activity);
                Log.i("NotificationHelper", "latestVersion: " + latestVersion);
                // A notification is posted only when the remote code is above both the installed
                // code and the last code already notified. For example, with installed 50, remote
                // 52 and stored 51, it posts and stores 52, and on the next resume 52 > 52 fails,
                // so each remote version is notified at most once.
                if (latestVersion > versionCode
                        && latestVersion > PreferenceManager.getDefaultSharedPreferences(activity).getLong("updNotifVersion", 0L)) {
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
                    editor.putLong("updNotifVersion", latestVersion);
                    editor.commit();
                    Log.i("NotificationHelper", "showUpdateNotification()");
                    String marketUrl = AppVersion.isOriginalFreeVersion(activity) ? "market://details?id=com.obletix.imagecombinerfree"
                            : "market://details?id=com.obletix.imagecombinerpaid";
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(marketUrl));
                    int sdkInt = Build.VERSION.SDK_INT;
                    // FLAG_IMMUTABLE is required for PendingIntents on Android 12 and later; the
                    // intent opens the store page in the market URL.
                    PendingIntent pendingIntent = PendingIntent.getActivity(activity, 0, intent, PendingIntent.FLAG_IMMUTABLE);
                    NotificationManager notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
                    // Notification channels exist only from API 26, so older systems skip
                    // registering one.
                    if (sdkInt >= 26) {
                        NotificationChannel channel = NotificationChannels.createUpdateChannel();
                        NotificationChannels.configureUpdateChannel(channel);
                        notificationManager.createNotificationChannel(channel);
                    }
                    NotificationBuilder builder = new NotificationBuilder(activity, "update_channel_001");
                    Notification notification = builder.notification;
                    notification.defaults = Notification.DEFAULT_VIBRATE;
                    String updateTitle = FireRemoteConfig.getNotifyTitle(activity);
                    String notifyText = activity.getString(R.string.updateMgNow);
                    // When FireHelper.canRunFirebase holds, the remote config string "notifyText"
                    // replaces the bundled updateMgNow text.
                    if (FireHelper.canRunFirebase(activity)) {
                        notifyText = FirebaseRemoteConfig.getInstance().getString("notifyText");
                    }
                    Log.i("FireRemoteConfigL", "getNotifyText " + notifyText);
                    // FLAG_AUTO_CANCEL removes the notification once the user taps it.
                    notification.flags |= Notification.FLAG_AUTO_CANCEL;
                    notification.icon = R.drawable.ic_notif_update;
                    builder.color = ContextCompat.getColor(activity, R.color.colorPrimary);
                    builder.contentIntent = pendingIntent;
                    Bitmap largeIcon = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.ic_launcher);
                    IconCompat iconCompat;
                    // A failed decode leaves the large icon unset rather than failing the
                    // notification.
                    if (largeIcon == null) {
                        iconCompat = null;
                    } else {
                        if (sdkInt < 27) {
                            // older systems need the large icon scaled down to the notification limits
                            Resources resources = builder.context.getResources();
                            int maxWidth = resources.getDimensionPixelSize(R.dimen.compat_notification_large_icon_max_width);
                            int maxHeight = resources.getDimensionPixelSize(R.dimen.compat_notification_large_icon_max_height);
                            if (largeIcon.getWidth() > maxWidth || largeIcon.getHeight() > maxHeight) {
                                // The one ratio that fits both limits keeps the aspect;
                                // Math.max(1, ...) avoids dividing by zero. Example: a 192x192
                                // icon with 128x128 limits gives scale 0.667, and ceil then yields
                                // 128x128.
                                double scale = Math.min((double) maxWidth / Math.max(1, largeIcon.getWidth()),
                                        (double) maxHeight / Math.max(1, largeIcon.getHeight()));
                                largeIcon = Bitmap.createScaledBitmap(largeIcon, (int) Math.ceil(largeIcon.getWidth() * scale),
                                        (int) Math.ceil(largeIcon.getHeight() * scale), true);
                            }
                        }
                        iconCompat = IconCompat.createWithBitmap(largeIcon);
                    }
                    builder.largeIcon = iconCompat;
                    builder.contentTitle = NotificationBuilder.limitLength(updateTitle);
                    notification.sound = null;
                    notification.audioStreamType = Notification.STREAM_DEFAULT;
                    notification.audioAttributes = AudioAttributesHelper.build(AudioAttributesHelper.setUsage(
                            AudioAttributesHelper.setContentType(AudioAttributesHelper.createBuilder(), AudioAttributes.CONTENT_TYPE_SONIFICATION), AudioAttributes.USAGE_NOTIFICATION));
                    builder.contentText = NotificationBuilder.limitLength(notifyText);
                    builder.priority = 4;
                    SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
                    // A fresh id per post, kept in "notificationId", stops a new update
                    // notification from replacing an earlier one that is still shown.
                    int notificationId = defaultSharedPreferences.getInt("notificationId", 0) + 1;
                    SharedPreferences.Editor editor2 = defaultSharedPreferences.edit();
                    editor2.putInt("notificationId", notificationId);
                    editor2.commit();
                    notificationManager.notify(notificationId, builder.build());
                }
            }
        }

        // The static flag is cleared before activateProVersion, so the pro switch happens once per
        // time the flag is set.
        if (InHouseAds.checkShowAds) {
            InHouseAds.checkShowAds = false;

            activateProVersion();
        }
        // This check thread starts on every resume, separately from the once-only work in onStart.
        new Thread(new BackgroundCheckTask(activity, 0)).start();

        System.gc();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Only an existing camera file is saved, which matches the null check in
        // onRestoreInstanceState.
        if (cameraFile != null) {
            outState.putString("CameraFile", cameraFile.getAbsolutePath());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onStart() {
        super.onStart();

        // The flag is cleared first, so later onStart calls on this instance skip the whole block.
        if (firstStart) {
            firstStart = false;

            int sdkInt = Build.VERSION.SDK_INT;
            // On API 33 and above, when update notifications are wanted but notifications are off
            // and the bar has not been shown before, the user is offered a bar to turn them on.
            if (sdkInt >= 33 && PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("inAppUpdNotif", true)
                    && !NotificationHelper.areNotificationsEnabled(activity)
                    && !PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("updateNotificationBarShown", false)) {
                // ask the user to allow update notifications
                View barView = activity.findViewById(R.id.barAlert);
                AlertBar alertBar = new AlertBar(activity, barView, activity.getString(R.string.no), activity.getString(R.string.yes),
                        activity.getString(R.string.enableUpdateNotification));
                NotificationBarDeclineAction declineAction = new NotificationBarDeclineAction(22, activity);
                // The trailing 0 and 1 tell the shared AlertBarClickListener which button of the
                // bar was pressed.
                alertBar.negativeButton.setOnClickListener(new AlertBarClickListener(alertBar, declineAction, 0));
                NotificationBarAcceptAction acceptAction = new NotificationBarAcceptAction(24, activity);
                alertBar.positiveButton.setOnClickListener(new AlertBarClickListener(alertBar, acceptAction, 1));
                // Posting the show with a 1000 ms delay makes the bar appear one second after this
                // start.
                barView.postDelayed(new AlertBarShowTask(1, alertBar), 1000L);
            } else {
                // When notifications or the update channel are off, the update offer goes into the
                // in-app bar instead. It uses the same version rules as onResume and shares
                // "updNotifVersion", so a version offered here is not offered again in onResume,
                // and the reverse also holds.
                if (!NotificationHelper.areNotificationsAndUpdateChannelEnabled(activity) && FireHelper.canRunFirebase(activity)
                        && PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("inAppUpdNotif", true)) {
                    long versionCode = 0L;
                    try {
                        String packageName = activity.getPackageName();
                        PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(packageName, 0);
                        versionCode = sdkInt >= 28 ? PackageInfoCompat.getLongVersionCode(packageInfo) : packageInfo.versionCode;
                    } catch (PackageManager.NameNotFoundException e) {
                        // version code stays 0
                    }
                    long latestVersion = FireRemoteConfig.getNotifyUpdateCode(activity);
                    Log.i("NotificationHelper", "latestVersion: " + latestVersion);
                    if (latestVersion > versionCode
                            && latestVersion > PreferenceManager.getDefaultSharedPreferences(activity).getLong("updNotifVersion", 0L)) {
                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
                        editor.putLong("updNotifVersion", latestVersion);
                        editor.commit();
                        // show the update offer in the in-app bar instead of a notification
                        String updateTitle = FireRemoteConfig.getNotifyTitle(activity);
                        View barView = activity.findViewById(R.id.barAlert);
                        AlertBar alertBar = new AlertBar(activity, barView, null, null, updateTitle);
                        UpdateDeclineAction declineAction = new UpdateDeclineAction(activity);
                        alertBar.negativeButton.setOnClickListener(new AlertBarClickListener(alertBar, declineAction, 0));
                        UpdateAcceptAction acceptAction = new UpdateAcceptAction(activity);
                        alertBar.positiveButton.setOnClickListener(new AlertBarClickListener(alertBar, acceptAction, 1));
                        barView.postDelayed(new AlertBarShowTask(1, alertBar), 1000L);
                    }
                }
            }

            // A stored "typeRemoveAds" of 0 means a lifetime purchase; any other value means a
            // subscription.
            final int removeAdsType = PreferenceManager.getDefaultSharedPreferences(activity).getInt("typeRemoveAds", 0);
            // When ads are off, the purchase is rechecked with false. When ads are on but
            // "iapRemoveAds" holds a recorded check time, it is rechecked with true. When neither
            // holds, no billing check runs.
            if (!IapHelper.getShowAds(activity)) {
                if (removeAdsType == 0) {
                    checkLifetimeAds(false);
                } else {
                    checkSubscriptionAds(false);
                }
            } else {
                if (IapHelper.getShowAds(activity) && PreferenceManager.getDefaultSharedPreferences(activity).getLong("iapRemoveAds", 0) > 0) {
                    if (removeAdsType == 0) {
                        checkLifetimeAds(true);
                    } else {
                        checkSubscriptionAds(true);
                    }
                }
            }

            // MainTask runs with mode 0 here; onActivityResult starts it with mode 3.
            new Thread(new MainTask(this, 0)).start();

            TaskCallback adProviderCallback = new TaskCallback(14);
            Context context = getApplicationContext();
            new Thread(new ContextTask(context, 12, adProviderCallback)).start();
        }
    }

    /**
     * Results reach the AdsCheckCallback as codes. Without Play Services, ads are turned on and
     * the callback gets 0. If more than 14 days have passed since "iapRemoveAds", ads are turned
     * on and subscriptions are queried. If more than 7200000 ms (2 hours) have passed, they are
     * only queried. Otherwise the callback gets 2 and nothing is queried. Example: a check 3 hours
     * ago gives 10800000 > 7200000, so a query runs and ads stay as they are.
     */
    public final void checkSubscriptionAds(boolean removeSN) {
        if (!canCheckPurchases()) {
            return;
        }
        final boolean finalRemoveSn = removeSN;
        BillingHelper billing = getBillingHelper();
        AdsCheckCallback callback = new AdsCheckCallback(this, finalRemoveSn, 1);
        // The trailing 1 in these calls marks the subscription path, where checkLifetimeAds passes
        // 0.
        if (!AppVersion.isGooglePlayServicesAvailable(activity)) {
            IapHelper.setShowAds(activity, true, null, 1);
            callback.onResult(0);
            IapAnalytics.sendRecheckSubFailEvent(activity);
            return;
        }
        long iapCheckTime = PreferenceManager.getDefaultSharedPreferences(activity).getLong("iapRemoveAds", 0);
        // With no stored time, the elapsed value is about the current epoch time, which always
        // exceeds 14 days and takes the first branch.
        long loseTime =  System.currentTimeMillis() - iapCheckTime;
        if (loseTime > 14 * 86400000L) {
            IapHelper.setShowAds(activity, true, null, 1);
            IapAnalytics.sendRecheckSubFailEvent(activity);
            billing.subscriptionListener = new SubscriptionPurchaseListener(19, billing, activity, callback);
            billing.querySubscriptions();
        } else if (loseTime > 86400000 / 12) {
            billing.subscriptionListener = new SubscriptionPurchaseListener(19, billing, activity, callback);
            billing.querySubscriptions();
        } else {
            callback.onResult(2);
        }
    }

    /**
     * Follows the same timing and result codes as checkSubscriptionAds, but queries lifetime
     * purchases through lifetimeListener and passes 0 where the subscription path passes 1.
     */
    public final void checkLifetimeAds(boolean fullCheck) {

        if (!canCheckPurchases()) {
            return;
        }

        BillingHelper billing = getBillingHelper();
        AdsCheckCallback callback = new AdsCheckCallback(this, fullCheck, 0);

        if (!AppVersion.isGooglePlayServicesAvailable(activity)) {
            IapHelper.setShowAds(activity, true, null, 0);
            callback.onResult(0);
            IapAnalytics.sendRecheckIapFailEvent(activity);
            return;
        }

        long iapCheckTime = PreferenceManager.getDefaultSharedPreferences(activity).getLong("iapRemoveAds", 0);
        long loseTime =  System.currentTimeMillis() - iapCheckTime;

        if (loseTime > 14 * 86400000L) {
            IapHelper.setShowAds(activity, true, null, 0);
            IapAnalytics.sendRecheckIapFailEvent(activity);
            billing.lifetimeListener = new LifetimePurchaseListener(billing, activity, callback);
            billing.queryLifetimePurchases();

        } else if (loseTime > 86400000 / 12) {
            billing.lifetimeListener = new LifetimePurchaseListener(billing, activity, callback);
            billing.queryLifetimePurchases();

        } else {
            callback.onResult(2);
        }
    }

    public final void importImage() {
        // From API 31 the picker is opened without a storage permission check; below that the
        // permission must already be granted, or it is requested with an explanation string.
        if (Build.VERSION.SDK_INT >= 31) {
            ImagePicker.pickImage(activity, false);
        } else if (PermissionsHelper.hasStoragePermission(activity)) {
            ImagePicker.pickImage(activity, false);
        } else {
            PermissionsHelper.requestStoragePermission(activity, getString(R.string.storagePermissionImport), false);
        }
    }

    /**
     * A null uri ends the import through finishImport(false) instead of opening the cropper.
     */
    public final void startCrop(final Uri sourceUri) {
        if (sourceUri != null) {
            Log.i("MainActivity", "doCrop "+sourceUri);

            // The static result listener is registered before the crop activity starts, so it is
            // in place when the crop result comes back.
            CropCallbacks.resultListener = new CropResultListener(15,this);

            LibraryHelper.prepareDataForCropper(activity);

            CropImageOptions cropOptions = new CropImageOptions();
            cropOptions.guidelines = CropImageView.Guidelines.ON;
            cropOptions.cropShape = CropImageView.CropShape.RECTANGLE;
            cropOptions.multiTouchEnabled = false;
            cropOptions.maxZoom = 2;
            cropOptions.showCropOverlay = true;

            cropOptions.scaleType = CropImageView.ScaleType.CENTER_INSIDE;

            // A padding ratio of 0 makes the initial crop window cover the whole image.
            cropOptions.initialCropWindowPaddingRatio = 0;

            cropOptions.outputCompressFormat =  Bitmap.CompressFormat.PNG;

            cropOptions.borderCornerColor = getResources().getColor(R.color.colorPrimary);
            cropOptions.borderLineColor = Color.WHITE;

            cropOptions.validate();
            cropOptions.validate();
            Intent intent = new Intent();
            intent.setClass(activity, CropImageActivity.class);

            // The source and options travel in a nested bundle under the extra keys that
            // CropImageActivity reads.
            Bundle b = new Bundle();
            b.putParcelable("CROP_IMAGE_EXTRA_SOURCE", sourceUri);
            b.putParcelable("CROP_IMAGE_EXTRA_OPTIONS", cropOptions);

            intent.putExtra("CROP_IMAGE_EXTRA_BUNDLE", b);
            intent.putExtra("ZOMBO_CROP_USE", 2);

            activity.startActivityForResult(intent, 203);
        } else {
            finishImport(false);
        }
    }

    /**
     * Besides updating ads, this repeats the pro UI from onCreate so the home screen changes
     * without a restart.
     */
    public final void activateProVersion() {
        canUpgrade = false;
        updateAds(true);

        getProLayout.setVisibility(View.GONE);
        logoView.setImageResource(R.drawable.title_ic_pro_02);
    }

    @Override
    public final void onActivityResult(final int requestCode,
                                    final int resultCode, final Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);
        // Results other than RESULT_OK are ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 2) {
                // The progress dialog is shown before mode 3 of MainTask starts on a background
                // thread.
                showProgress();
                Thread thread = new Thread(new MainTask(this, 3));
                thread.start();
            } else if (requestCode == 714) {
                // For 714 a missing intent still ends the import, while 715 below just ignores it.
                if (resultData != null) {
                    Uri uri = resultData.getData();
                    startCrop(uri);
                } else {
                    finishImport(false);
                }
            } else if (requestCode == 715) {
                final Uri selectedImageUri = resultData != null ? resultData.getData() : null;
                // A result without an intent or a uri is ignored and nothing is cropped.
                if (selectedImageUri != null) {
                    startCrop(selectedImageUri);
                }
            }
        }
    }
}
