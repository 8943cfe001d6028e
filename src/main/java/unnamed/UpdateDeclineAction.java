/*
 * Listener for the new-version alert bar's dismiss button: it only logs an AlertNewVersion event
 * with AlertType dismiss and does nothing else.
 */
package unnamed;

import android.app.Activity;

import com.obletix.firebase.FireAnalytics;
import com.obletix.ui.AlertBarHelper;

/**
 * The update bar's dismiss.
 */
public class UpdateDeclineAction implements AlertBarHelper.OnActionListener {

    public final Activity activity;

    public UpdateDeclineAction(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void actionClicked() {
        FireAnalytics.logCustomEventWithStringParam(FireAnalytics.getInstanceZombo(activity),
                "AlertNewVersion", "AlertType", "dismiss");
    }
}
