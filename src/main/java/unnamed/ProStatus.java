package unnamed;

import android.content.Context;

import com.obletix.imagecombinersource.AppVersion;

/**
 * Build facts read at the start. isPro is true for the original free edition, the one whose
 * purchases unlock pro; the licence check is for the paid edition only.
 */
public class ProStatus {

    /** Cached by the splash: appVersionIdentifier names the Google Play build. */
    public static Boolean isGooglePlay = null;

    public static boolean isPro(Context context) {
        return AppVersion.isOriginalFreeVersion(context);
    }

    public static Boolean isGooglePlayBuild(Context context) {
        return AppVersion.isGplayVersion(context);
    }

    public static boolean hasPlayServices(Context context) {
        return AppVersion.isGooglePlayServicesAvailable(context);
    }
}
