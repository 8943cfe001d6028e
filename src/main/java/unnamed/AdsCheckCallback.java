package unnamed;

import com.obletix.imagecombinerfree.R;
import com.obletix.imagecombinersource.MainActivity;

/**
 * The end of the main screen's purchase recheck: frees the lock, then on the UI thread a purchase
 * found again (2) after ads had been turned on activates pro, and a lost purchase (0) brings the
 * ads, the pro offer and the free logo back.
 */
public class AdsCheckCallback {

    public final MainActivity activity;
    public final boolean wasDeactivated;
    public final int type;

    public AdsCheckCallback(MainActivity activity, boolean wasDeactivated, int type) {
        this.activity = activity;
        this.wasDeactivated = wasDeactivated;
        this.type = type;
    }

    public void onResult(final int state) {
        activity.releaseBillingLock();
        activity.runOnUiSafeThread(new Runnable() {
            @Override
            public void run() {
                if (state == 2 && wasDeactivated) {
                    activity.activateProVersion();
                } else if (state == 0 && !wasDeactivated) {
                    activity.canUpgrade = true;
                    activity.updateAds(false);
                    activity.getProLayout.setVisibility(android.view.View.VISIBLE);
                    activity.getProLayout.setOnClickListener(new MainClickListener(activity, 4));
                    activity.logoView.setImageResource(R.mipmap.ic_launcher);
                }
            }
        });
    }
}
