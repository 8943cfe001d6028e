/*
 * Checks and requests the POST_NOTIFICATIONS runtime permission and decides whether to offer an
 * in-app alert bar for update notifications. checkNotificationPermission runs a chain of early
 * exits: API level below 33, the update-notification setting off, notifications already enabled,
 * or the bar already shown. Only if all of these pass does it build the bar. Either bar action
 * records the bar as shown in SettingsHelper, so later calls stop offering it.
 */
package com.obletix.help;

import static android.content.pm.PackageManager.PERMISSION_GRANTED;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;

import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.obletix.firebase.FireAnalytics;
import com.obletix.imagecombiner.R;
import com.obletix.ui.AlertBarHelper;
import com.obletix.ui.NotificationHelper;

public class NotificationPermissionsHelper {

	/**
	 * Request code passed to requestPermissions, so the activity's result callback can tell this
	 * request apart from the storage request, which uses 1.
	 */
	public final static int REQUEST_POST_NOTIFICATIONS = 2;

	public static boolean hasNotificationPermission(Context mContext) {
		return ContextCompat.checkSelfPermission(mContext, Manifest.permission.POST_NOTIFICATIONS) == PERMISSION_GRANTED;
	}

	@RequiresApi(api = Build.VERSION_CODES.TIRAMISU)
	public static void requestNotificationPermission(Activity activity) {
		String[] permissions = new String[]{Manifest.permission.POST_NOTIFICATIONS};
		ActivityCompat.requestPermissions(activity, permissions, REQUEST_POST_NOTIFICATIONS);
	}

	@RequiresApi(api = Build.VERSION_CODES.TIRAMISU)
	public static boolean shouldShowRequestPermissionRationale(Activity activity) {
		return ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.POST_NOTIFICATIONS);
	}


	/**
	 * Returns true only when the bar was built and scheduled in this call, and false from every
	 * early exit.
	 */
	public static boolean checkNotificationPermission(Activity activity) {

		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
			return false;
		}

		if (!SettingsHelper.getInAppUpdateNotification(activity)) {
			return false;
		}

		// If notifications are already enabled there is nothing to ask for.
		if (NotificationHelper.areNotificationsEnabled(activity)) {
			return false;
		}

		// The shown flag is set only inside the action handlers, so a bar the user never taps can
		// be offered again on a later call.
		if (!SettingsHelper.getUpdateNotificationBarShown(activity)) {

			// R.id.barAlert must exist in the activity's current layout, because AlertBarHelper is
			// given this view.
			View view = activity.findViewById(R.id.barAlert);

			String noText = activity.getString(R.string.no);
			String yesText = activity.getString(R.string.yes);
			String msg = activity.getString(R.string.enableUpdateNotification);

			AlertBarHelper barAlert = new AlertBarHelper(activity, view, noText, yesText, msg);
			// "no" is the bar's dismiss label, so the cat action shows "yes", requests the
			// permission and logs "yes"; the dismiss action logs "no".
			barAlert.setCatOnClick(new AlertBarHelper.OnActionListener() {
				@Override
				public void actionClicked() {
					// The flag is set before the request, so the bar is not offered again whatever
					// the user answers in the system prompt.
					SettingsHelper.setUpdateNotificationBarShown(activity, true);
					requestNotificationPermission(activity);

					FireAnalytics.logCustomEventWithStringParam(FireAnalytics.getInstanceZombo(activity),
							"AlertNotificationPerm", "AlertType", "yes");
				}
			});
			barAlert.setDismissOnClick(new AlertBarHelper.OnActionListener() {
				@Override
				public void actionClicked() {
					SettingsHelper.setUpdateNotificationBarShown(activity, true);
					FireAnalytics.logCustomEventWithStringParam(FireAnalytics.getInstanceZombo(activity),
							"AlertNotificationPerm", "AlertType", "no");
				}
			});
			barAlert.showWithDelay();

			return true;
		}
		return false;
	}

}
