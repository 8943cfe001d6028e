/*
 * Creates the update notification channel at high importance and, in a separate call, clears its
 * sound so notifications on it post silently.
 */
package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;

/**
 * The update notification's channel: high importance, silent.
 */
public class NotificationChannels {

    public static NotificationChannel createUpdateChannel() {
        return new NotificationChannel("update_channel_001", "Update Channel", NotificationManager.IMPORTANCE_HIGH);
    }

    public static void configureUpdateChannel(NotificationChannel channel) {
        channel.setSound(null, null);
    }
}
