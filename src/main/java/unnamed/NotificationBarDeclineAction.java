/*
 * Handles the decline action of the notification-permission alert bar: the bar is marked as shown
 * so it is not offered again, and a "no" answer is logged under the same event and parameter as
 * the accept action.
 */
package unnamed;

import android.app.Activity;

import com.obletix.firebase.FireAnalytics;
import com.obletix.help.SettingsHelper;
import com.obletix.ui.AlertBarHelper;

/**
 * No on the notification-permission bar (code 22): the bar is not offered again.
 */
public class NotificationBarDeclineAction implements AlertBarHelper.OnActionListener {

    public final int code;
    public final Activity activity;

    public NotificationBarDeclineAction(int code, Activity activity) {
        this.code = code;
        this.activity = activity;
    }

    @Override
    public void actionClicked() {
        SettingsHelper.setUpdateNotificationBarShown(activity, true);
        FireAnalytics.logCustomEventWithStringParam(FireAnalytics.getInstanceZombo(activity),
                "AlertNotificationPerm", "AlertType", "no");
    }
}
