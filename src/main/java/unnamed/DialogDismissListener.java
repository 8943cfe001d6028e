package unnamed;

import android.view.View;

/**
 * Code 2: a view in a dialog that closes it.
 */
public class DialogDismissListener implements View.OnClickListener {

    public final AppAlertDialog dialog;
    public final int code;

    public DialogDismissListener(AppAlertDialog dialog, int code) {
        this.dialog = dialog;
        this.code = code;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
