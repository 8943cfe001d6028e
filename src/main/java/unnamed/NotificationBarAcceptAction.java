/*
 * Handles the accept action of the notification-permission alert bar: it records the bar as shown,
 * requests the notification permission and logs a "yes" answer to analytics.
 */
package unnamed;

import android.app.Activity;

import com.obletix.firebase.FireAnalytics;
import com.obletix.help.NotificationPermissionsHelper;
import com.obletix.help.SettingsHelper;
import com.obletix.ui.AlertBarHelper;

/**
 * Yes on the notification-permission bar (code 24): the bar is not offered again, and the
 * notification permission is requested.
 */
public class NotificationBarAcceptAction implements AlertBarHelper.OnActionListener {

    public final int code;
    public final Activity activity;

    public NotificationBarAcceptAction(int code, Activity activity) {
        this.code = code;
        this.activity = activity;
    }

    @Override
    public void actionClicked() {
        // Marked before the request, so the bar is not offered again whatever the user answers to
        // the permission prompt.
        SettingsHelper.setUpdateNotificationBarShown(activity, true);
        NotificationPermissionsHelper.requestNotificationPermission(activity);
        FireAnalytics.logCustomEventWithStringParam(FireAnalytics.getInstanceZombo(activity),
                "AlertNotificationPerm", "AlertType", "yes");
    }
}
