/*
 * Gathers dialog content in AlertParams and turns it into an AppAlertDialog in create; the
 * positive button is the only part with a setter, and the rest is written to params directly.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Builds an AppAlertDialog from its params, which callers fill in directly.
 */
public class AlertDialogBuilder {

    public final AlertParams params;

    public AlertDialogBuilder(Context context) {
        params = new AlertParams(context);
    }

    /** A null listener makes the button only close the dialog. */
    public AlertDialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        AlertParams p = params;
        // The text is resolved from its resource id at once, through the params' context.
        p.positiveText = p.context.getText(textId);
        p.positiveListener = listener;
        return this;
    }

    public AppAlertDialog create() {
        AlertParams p = params;
        AppAlertDialog dialog = new AppAlertDialog(p.context);
        // The title is set even when null, while message, view and positive button are added only
        // when present; with no positiveText, create adds no button.
        dialog.setTitle(p.title);
        if (p.message != null) {
            dialog.setMessage(p.message);
        }
        if (p.view != null) {
            dialog.setView(p.view);
        }
        if (p.positiveText != null) {
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, p.positiveText, p.positiveListener);
        }
        return dialog;
    }
}
