package unnamed;

import android.app.ProgressDialog;
import android.content.Intent;

import com.obletix.dataprotection.ConsentDataActivity;
import com.obletix.combiner.CombineEditorActivity;
import com.obletix.firebase.FireRemoteConfig;
import com.obletix.help.SettingsHelper;
import com.obletix.iap.IapHelper;
import com.obletix.imagecombinerfree.R;
import com.obletix.imagecombinersource.MainActivity;
import com.obletix.imagecombinersource.SplashActivity;
import com.obletix.network.NetworkHelper;
import com.obletix.storage.LoadHelper;

/**
 * The splash's steps, by code: 0 shows the licence wait dialog if the check is still running,
 * 1 hides it, 2 loads the saved data the tools need, 3 starts the licence check, 4 waits for a connection
 * before the restore, 5 goes on after the consent-or-pro choice, 6 is the last step (the choice,
 * or the next screen) and 7 ends a licence check that got no answer.
 */
public class SplashTask implements Runnable {

    /** The timeout's outcome code: retry, as the licensing library reports it. */
    public static final int LICENCE_TIMEOUT = 0x0123;

    public final SplashActivity splash;
    public final int code;

    public SplashTask(SplashActivity splash, int code) {
        this.splash = splash;
        this.code = code;
    }

    @Override
    public void run() {
        switch (code) {
            case 0:
                if (SplashActivity.showLicenseDialog && !splash.activityFinishing) {
                    splash.progressDialog = new ProgressDialog(splash);
                    splash.progressDialog.setMessage(splash.getString(R.string.pleaseWait));
                    splash.progressDialog.setCancelable(false);
                    splash.progressDialog.show();
                }
                break;
            case 1:
                if (splash.progressDialog != null) {
                    splash.progressDialog.dismiss();
                    splash.progressDialog = null;
                }
                break;
            case 2:
                LoadHelper.loadEssentialData(splash);
                break;
            case 3:
                splash.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!splash.activityFinishing) {
                            SplashActivity.checkLicense(splash);
                        }
                    }
                });
                break;
            case 4:
                for (int i = 0; i < 10 && !NetworkHelper.isConnected(splash); i++) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        break;
                    }
                }
                splash.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        splash.hideWaitProgressDialog();
                        if (NetworkHelper.isConnected(splash)) {
                            splash.checkRestorePurchaseInternal();
                        } else {
                            splash.showConsentIfNeeded();
                        }
                    }
                });
                break;
            case 5:
                splash.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        openNextScreen(splash);
                    }
                });
                break;
            case 6:
                SettingsHelper.setSplashInitComplete(splash, true);
                // The consent-or-pro choice, when remote config asks for it and ads are shown.
                if (FireRemoteConfig.showConsentOrPro(splash) && IapHelper.getShowAds(splash)) {
                    splash.waitingForConsentOrPro = true;
                    splash.startActivityForResult(new Intent(splash, ConsentDataActivity.class), 11);
                    return;
                }
                openNextScreen(splash);
                break;
            case 7:
                if (!splash.responseReceived) {
                    splash.finishCheck(LICENCE_TIMEOUT);
                }
                break;
        }
    }

    /**
     * A launch to pick an image opens the combine editor as a picker, whose result the splash hands
     * back (request 811); any other launch opens the main screen and closes the splash.
     */
    public static void openNextScreen(SplashActivity splash) {
        if (splash.activityFinishing) {
            return;
        }
        if (splash.pickShare) {
            Intent picker = new Intent(splash, CombineEditorActivity.class);
            picker.putExtra(CombineEditorActivity.EXTRA_IS_PICKER, true);
            splash.startActivityForResult(picker, CombineEditorActivity.REQUEST_PICK_RESULT);
            return;
        }
        splash.startActivity(new Intent(splash, MainActivity.class));
        splash.finish();
    }
}
