/*
 * Listener for the new-version alert bar's accept button: it opens the app's rating page, then
 * logs an AlertNewVersion event whose AlertType is update.
 */
package unnamed;

import android.app.Activity;

import com.obletix.firebase.FireAnalytics;
import com.obletix.help.PromoHelper;
import com.obletix.ui.AlertBarHelper;

/**
 * The update bar's action: opens the app's store listing.
 */
public class UpdateAcceptAction implements AlertBarHelper.OnActionListener {

    public final Activity activity;

    public UpdateAcceptAction(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void actionClicked() {
        PromoHelper.openRateApp(activity);
        // The decline listener logs the same event name, so only the AlertType value tells the two
        // choices apart.
        FireAnalytics.logCustomEventWithStringParam(FireAnalytics.getInstanceZombo(activity),
                "AlertNewVersion", "AlertType", "update");
    }
}
