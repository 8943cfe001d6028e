package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.obletix.help.IntentHelper;

/**
 * Picks an image: a GET_CONTENT chooser answers request 714; where nothing takes GET_CONTENT, an
 * OPEN_DOCUMENT request answers 715.
 */
public class ImagePicker {

    public static void pickImage(Activity activity, boolean allowMultiple) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            IntentHelper.sendPhotoPickerIntentWithCheck(activity, 714, allowMultiple);
        } else {
            IntentHelper.sendPhotoOpenIntent(activity, 715, allowMultiple);
        }
    }
}
