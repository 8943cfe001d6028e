package unnamed;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * The dialog that AlertDialogBuilder makes.
 */
public class AppAlertDialog extends AlertDialog {

    public AppAlertDialog(Context context) {
        super(context);
    }
}
