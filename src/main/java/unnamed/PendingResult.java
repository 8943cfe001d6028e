package unnamed;

import android.content.Intent;

/**
 * An activity result kept for later while the collage screen is not enabled.
 */
public class PendingResult {
    public static Intent data;
    public static int requestCode;
    public static int resultCode;
}
