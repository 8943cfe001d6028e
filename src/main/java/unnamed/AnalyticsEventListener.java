package unnamed;

import android.os.Bundle;

/**
 * Told an analytics event: its origin, name and parameters.
 */
public interface AnalyticsEventListener {
    void onEvent(String origin, String name, Bundle params);
}
