/*
 * Static helper that shows a message to the user as a long toast.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

public class Toaster {

    /**
     * A long toast.
     */
    public static void show(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
