package unnamed;

import android.net.Uri;

/**
 * Told the cropped image, or null when the crop failed or was cancelled.
 */
public interface ImageResultListener {
    void onImageReady(Uri uri, boolean isCircle);
}
