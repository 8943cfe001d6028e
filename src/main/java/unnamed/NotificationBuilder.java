/*
 * Collects notification content in public fields and turns it into a platform Notification through
 * NotificationCompat.Builder in build(). Icon, defaults, auto-cancel flag, sound and audio
 * attributes are read from the embedded notification field, so callers set those on it before
 * calling build.
 */
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.core.app.NotificationCompat;
import androidx.core.graphics.drawable.IconCompat;

/**
 * A notification put together in public fields (the caller sets notification's icon, defaults,
 * flags and sound directly), built through NotificationCompat.
 */
public class NotificationBuilder {

    /**
     * 5 * 1024 = 5120 characters, the cap limitLength applies.
     */
    public static final int MAX_CHARSEQUENCE_LENGTH = 5 * 1024;

    public final Context context;
    public final String channelId;
    public final Notification notification = new Notification();
    public int color;
    public PendingIntent contentIntent;
    public IconCompat largeIcon;
    public CharSequence contentTitle;
    public CharSequence contentText;
    public int priority;

    public NotificationBuilder(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
    }

    /**
     * Null text or text of at most 5120 characters comes back unchanged; a 6000-character text
     * comes back as its first 5120.
     */
    public static CharSequence limitLength(CharSequence text) {
        if (text != null && text.length() > MAX_CHARSEQUENCE_LENGTH) {
            return text.subSequence(0, MAX_CHARSEQUENCE_LENGTH);
        }
        return text;
    }

    public Notification build() {
        // Of notification.flags only the FLAG_AUTO_CANCEL bit is carried over; any other flag bits
        // set there are not passed to the builder.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(notification.icon)
                .setDefaults(notification.defaults)
                .setAutoCancel((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0)
                .setSound(notification.sound)
                .setColor(color)
                .setContentIntent(contentIntent)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setPriority(priority);
        if (largeIcon != null) {
            Drawable drawable = largeIcon.loadDrawable(context);
            // Only a bitmap-backed drawable can become the large icon; any other drawable type
            // leaves the notification without one.
            if (drawable instanceof BitmapDrawable) {
                builder.setLargeIcon(((BitmapDrawable) drawable).getBitmap());
            }
        }
        Notification built = builder.build();
        // Set on the built result, since the builder chain above does not pass the audio
        // attributes along.
        built.audioAttributes = notification.audioAttributes;
        return built;
    }
}
