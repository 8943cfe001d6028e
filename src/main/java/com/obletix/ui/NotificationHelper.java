/*
 * Announces a newer app version, either as a system notification or, when notifications are off,
 * as an in-app alert bar. Both paths compare the update code from Firebase Remote Config with the
 * installed version code and with the last announced code kept by SettingsHelper. They store the
 * new code before showing anything, so each code is announced at most once across both paths.
 * Tapping either one opens the rate-app target from PromoHelper.
 */
package com.obletix.ui;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;
import android.view.View;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.obletix.firebase.FireAnalytics;
import com.obletix.firebase.FireHelper;
import com.obletix.firebase.FireRemoteConfig;
import com.obletix.help.PromoHelper;
import com.obletix.help.SettingsHelper;
import com.obletix.imagecombiner.R;
import com.obletix.imagecombinersource.AppVersion;

public class NotificationHelper {
    private static final String TAG = "NotificationHelper";
    /**
     * When true, checkUpdateAlertBar skips the notification gate, the Firebase gate and the user
     * setting, so the bar can be shown whenever the version check passes.
     */
    private static final boolean testAlertBar = false;

    public static final String NOTIFICATION_CHANNEL_ID = "update_channel_001";
    public static final String CHANNEL_NAME = "Update Channel";

    public static boolean areNotificationsAndUpdateChannelEnabled(Context context) {
        return areNotificationsEnabled(context) && isNotificationChannelEnabled(context);
    }

    public static boolean areNotificationsEnabled(Context context) {
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
        return notificationManagerCompat.areNotificationsEnabled();
    }

    /**
     * Returns true below Android O, where channels do not exist. It also returns true when the
     * channel has not been created yet, since only showUpdateNotification creates it. It returns
     * false only when the user set the channel to no importance.
     */
    public static boolean isNotificationChannelEnabled(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
            NotificationChannel updateChannel =  notificationManagerCompat.getNotificationChannel(NOTIFICATION_CHANNEL_ID);
            if ((updateChannel != null) && (updateChannel.getImportance() == NotificationManager.IMPORTANCE_NONE)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Gates run in order: notifications and channel on, Firebase allowed, in-app update setting
     * on. Example: with installed 40, remote 42 and last shown 41, the notification is shown and
     * 42 is stored. A later call with remote still 42 fails 42 > 42 and does nothing.
     */
    public static void checkUpdateNotification(Context context) {
        if (!areNotificationsAndUpdateChannelEnabled(context)) {
            return;
        }

        if (!FireHelper.canRunFirebase(context)) {
            return;
        }

        if (!SettingsHelper.getInAppUpdateNotification(context)) {
            return;
        }


        long versionCode = AppVersion.getVersionCode(context);
        long latestVersion = FireRemoteConfig.getNotifyUpdateCode(context);
        Log.i(TAG, "latestVersion: "+latestVersion);

        if ((latestVersion > versionCode) && (latestVersion > SettingsHelper.getUpdateNotificationShownVersion(context))) {
            // Stored before showing, so a repeat call cannot post the same update twice.
            SettingsHelper.setUpdateNotificationShownVersion(context, latestVersion);
            showUpdateNotification(context);
        } else {
            return;
        }

    }


    /**
     * Returns true only when the bar was shown here. The version check is the same as in
     * checkUpdateNotification and uses the same stored code, so an update already announced by
     * notification is not shown again as a bar.
     */
    public static boolean checkUpdateAlertBar(Activity activity) {
        boolean didShowAlert = false;

        // the alert bar is only used when system notifications are unavailable
        if (areNotificationsAndUpdateChannelEnabled(activity)) {
            if (!testAlertBar) {
                return didShowAlert;
            }
        }

        if (!testAlertBar && !FireHelper.canRunFirebase(activity)) {
            return didShowAlert;
        }

        if (testAlertBar || SettingsHelper.getInAppUpdateNotification(activity)) {
            long versionCode = AppVersion.getVersionCode(activity);
            long latestVersion = FireRemoteConfig.getNotifyUpdateCode(activity);
            Log.i(TAG, "latestVersion: "+latestVersion);

            if ((latestVersion > versionCode) && (latestVersion > SettingsHelper.getUpdateNotificationShownVersion(activity))) {
                SettingsHelper.setUpdateNotificationShownVersion(activity, latestVersion);
                showAlertBar(activity);
                didShowAlert = true;
            } else {
                return didShowAlert;
            }

        }

        return didShowAlert;

    }


    /**
     * Builds a notification that opens the rate-app intent and disappears when tapped, with
     * vibration but no sound.
     */
    public static void showUpdateNotification(Context context) {
        Log.i(TAG, "showUpdateNotification()");
        Intent notificationIntent = PromoHelper.getRateAppIntent(context);

        int flags = PendingIntent.FLAG_UPDATE_CURRENT;

        PendingIntent contentIntent;
        // On Android M and later the PendingIntent is created immutable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags = PendingIntent.FLAG_IMMUTABLE;
        }

        contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, flags);

        NotificationManager mNotificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

        // The channel is registered on every call, with high importance and no sound, before the
        // notification that uses its id is posted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setSound(null, null);

            mNotificationManager.createNotificationChannel(notificationChannel);

        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID);
        builder.setDefaults(NotificationCompat.DEFAULT_VIBRATE);

        String contentTitle = FireRemoteConfig.getNotifyTitle(context);
        String contentText = FireRemoteConfig.getNotifyText(context);

        builder.setAutoCancel(true)
                .setSmallIcon(R.drawable.ic_notif_update)
                .setColor(ContextCompat.getColor(context, R.color.colorPrimary))
                .setContentIntent(contentIntent)
                .setLargeIcon(BitmapFactory.decodeResource(
                        context.getResources(), R.mipmap.ic_launcher))
                .setContentTitle(contentTitle)
                .setSound(null)
                .setContentText(contentText);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The priority takes a priority constant on Android N and later too, not the
            // importance constant, whose value is outside the priority range.
            builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        } else {
            builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        }

        mNotificationManager.notify(SettingsHelper.getNextNotificationId(context), builder.build());
    }

    /**
     * Needs a barAlert view in the activity's layout. Passing null for the action and dismiss
     * strings keeps their layout text, while the message becomes the remote notification title.
     * Both clicks log an AlertNewVersion event whose AlertType is update or dismiss.
     */
    public static void showAlertBar(final Activity activity) {
        String msgString = FireRemoteConfig.getNotifyTitle(activity);
        View alertBar = activity.findViewById(R.id.barAlert);
        final AlertBarHelper helper = new AlertBarHelper(activity, alertBar, null, null, msgString);
        helper.setCatOnClick(new AlertBarHelper.OnActionListener() {
            @Override
            public void actionClicked() {
                PromoHelper.openRateApp(activity);
                FireAnalytics.logCustomEventWithStringParam(
                        FireAnalytics.getInstanceZombo(activity),
                        "AlertNewVersion",
                        "AlertType",
                        "update");
            }
        });

        helper.setDismissOnClick(new AlertBarHelper.OnActionListener() {
            @Override
            public void actionClicked() {
                FireAnalytics.logCustomEventWithStringParam(
                        FireAnalytics.getInstanceZombo(activity),
                        "AlertNewVersion",
                        "AlertType",
                        "dismiss");
            }
        });
        helper.showWithDelay();
    }
}
