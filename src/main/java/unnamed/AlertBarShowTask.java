package unnamed;

import android.view.View;

/**
 * Code 1: shows the alert bar, unless its screen is gone.
 */
public class AlertBarShowTask implements Runnable {

    public final int code;
    public final AlertBar alertBar;

    public AlertBarShowTask(int code, AlertBar alertBar) {
        this.code = code;
        this.alertBar = alertBar;
    }

    @Override
    public void run() {
        if (!alertBar.activity.isDestroyed()) {
            alertBar.bar.setVisibility(View.VISIBLE);
        }
    }
}
