/*
 * Writes analytics events and property values as info log lines under the tag EventRecorder; the
 * shown methods do nothing else with them.
 */
package unnamed;

import android.os.Bundle;
import android.util.Log;

/**
 * Records analytics events and user properties.
 */
public class EventRecorder {

    public void logEvent(String origin, String name, Bundle params) {
        // Stamps the event with the current wall-clock time and an elapsed time of 0, and passes
        // the arguments to logEventAt in its own order.
        logEventAt(System.currentTimeMillis(), 0L, params, origin, name);
    }

    public void logEventAt(long time, long elapsedTime, Bundle params, String origin, String name) {
        Log.i("EventRecorder", origin + " " + name + " at " + time + ": " + params);
    }

    public void setPropertyAt(long time, Object value, String origin, String name) {
        Log.i("EventRecorder", origin + " property " + name + "=" + value + " at " + time);
    }
}
