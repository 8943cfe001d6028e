package unnamed;

import android.view.View;

import com.obletix.ui.AlertBarHelper;

/**
 * A button of the alert bar (0 dismiss, 1 action): hides the bar, then runs its action.
 */
public class AlertBarClickListener implements View.OnClickListener {

    public final AlertBar alertBar;
    public final AlertBarHelper.OnActionListener action;
    public final int code;

    public AlertBarClickListener(AlertBar alertBar, AlertBarHelper.OnActionListener action, int code) {
        this.alertBar = alertBar;
        this.action = action;
        this.code = code;
    }

    @Override
    public void onClick(View view) {
        alertBar.bar.setVisibility(View.GONE);
        action.actionClicked();
    }
}
