package unnamed;

import android.app.Activity;

import androidx.core.view.WindowCompat;

/**
 * Keeps a tool screen's content inside the system bars (below the action bar).
 */
public class WindowHelper {
    public static void setup(Activity activity) {
        WindowCompat.setDecorFitsSystemWindows(activity.getWindow(), true);
    }
}
