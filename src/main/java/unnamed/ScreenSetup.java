package unnamed;

import android.app.Activity;
import android.view.WindowManager;

import com.obletix.help.LangHelper;
import com.obletix.help.SettingsHelper;

/**
 * Full screen when the setting asks for it, then the custom language, as
 * ZomboBannerActivity.applyFullScreenAndLocale does.
 */
public class ScreenSetup {

    public static void apply(Activity activity) {
        if (SettingsHelper.getFullScreenMode(activity)) {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        LangHelper.checkCustomLocale(activity);
    }
}
