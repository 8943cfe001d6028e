package unnamed;

import android.app.Activity;

/**
 * Remembers the last screen registered and whether a registered screen was paused.
 */
public class PauseTracker {
    public static boolean paused = false;
    public static Activity activity;

    public static void register(Activity activity) {
        PauseTracker.activity = activity;
        paused = false;
    }
}
