package unnamed;

import com.obletix.help.SettingsHelper;
import com.obletix.imagecombinersource.SplashActivity;

/**
 * The splash's licence answer. Allowed records the time (the seven-day skip window starts from
 * it) and goes on with outcome 1; a refusal or an error hands its code on as the outcome.
 */
public class SplashLicenseCallback implements LicenseChecker.Callback {

    public final SplashActivity splash;

    public SplashLicenseCallback(SplashActivity splash) {
        this.splash = splash;
    }

    @Override
    public void allow(int reason) {
        SettingsHelper.setLvlSkipTime(splash, System.currentTimeMillis());
        splash.finishCheck(1);
    }

    @Override
    public void dontAllow(int reason) {
        splash.finishCheck(reason);
    }

    @Override
    public void applicationError(int errorCode) {
        // Negative, so that no error code reads as the allowed outcome 1.
        splash.finishCheck(-errorCode);
    }
}
