/*
 * Plain holder that AlertDialogBuilder and its callers fill; create reads each field, and any null
 * field other than title leaves that part out.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * What an AlertDialogBuilder's dialog shows.
 */
public class AlertParams {

    public Context context;
    public CharSequence title;
    public CharSequence message;
    public View view;
    public CharSequence positiveText;
    public DialogInterface.OnClickListener positiveListener;

    public AlertParams(Context context) {
        this.context = context;
    }
}
