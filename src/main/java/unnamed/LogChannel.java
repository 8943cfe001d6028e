/*
 * Prints messages under the tag Measurement at the priority fixed when the channel was made. The
 * logOne to logThree helpers append their arguments after a colon, separated by commas.
 */
package unnamed;

import android.util.Log;

/**
 * Writes log lines at one priority, with up to three arguments.
 */
public class LogChannel {

    public final int priority;

    public LogChannel(int priority) {
        this.priority = priority;
    }

    public void log(String message) {
        Log.println(priority, "Measurement", message);
    }

    public void logOne(Object arg, String message) {
        log(message + ": " + arg);
    }

    public void logTwo(Object arg1, Object arg2, String message) {
        // For example, logTwo(3, "x", "count") prints "count: 3, x".
        log(message + ": " + arg1 + ", " + arg2);
    }

    public void logThree(String message, Object arg1, Object arg2, Object arg3) {
        log(message + ": " + arg1 + ", " + arg2 + ", " + arg3);
    }
}
