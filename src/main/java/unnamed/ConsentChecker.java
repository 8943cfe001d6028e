package unnamed;

import android.content.Context;

import com.obletix.help.SettingsHelper;

public class ConsentChecker {

    /**
     * True while the consent that the splash asks for is given (the consent manager was shown, or
     * a data consent is stored); otherwise the splash must ask again.
     */
    public static boolean isConsentGiven(Context context) {
        return SettingsHelper.getAppodealConsentMngShow(context) || SettingsHelper.getDataConsent(context) != 0;
    }
}
