package unnamed;

import android.view.View;

/**
 * A button of the support dialog: 0 remove ads, 1 watch an ad; either then closes the dialog.
 */
public class RewardDialogClickListener implements View.OnClickListener {

    public final RewardDialogListener listener;
    public final AppAlertDialog dialog;
    public final int code;

    public RewardDialogClickListener(RewardDialogListener listener, AppAlertDialog dialog, int code) {
        this.listener = listener;
        this.dialog = dialog;
        this.code = code;
    }

    @Override
    public void onClick(View view) {
        if (code == 0) {
            listener.removeAds(true);
        } else {
            listener.watchAd();
        }
        dialog.dismiss();
    }
}
