package unnamed;

import android.content.Context;

import com.obletix.help.IntentHelper;
import com.obletix.imagecombinerfree.R;

/**
 * Opens the privacy policy in the browser.
 */
public class PrivacyPolicyLauncher {

    public static void launch(Context context) {
        IntentHelper.launchBrowser(context, context.getString(R.string.privacyPolicyUrl));
    }
}
