package unnamed;

import android.Manifest;
import android.app.Activity;
import android.os.Build;

import androidx.core.app.ActivityCompat;

import com.obletix.help.PermissionsHelper;

/**
 * The splash's storage permission. From Android 12 nothing is asked, as on the share screens; the
 * result of request code 1 comes back to the splash, which goes on with the start.
 */
public class StoragePermissions {

    public static boolean has(Activity activity) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S || PermissionsHelper.hasStoragePermission(activity);
    }

    public static void request(Activity activity) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
    }
}
