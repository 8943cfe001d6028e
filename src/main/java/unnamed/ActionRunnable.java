package unnamed;

import com.obletix.help.LicenceHelper;
import com.obletix.imagecombinersource.ShareToImageCombiner;
import com.obletix.imagecombinersource.SplashActivity;

/**
 * A licence outcome on the UI thread. Code 12, the splash: outcome 1 (allowed or skipped) goes on
 * with the start; any other shows the licence failure dialog, whose retry checks again and whose
 * exit closes the screen. Code 11, ShareToImageCombiner: outcome 1 goes on to the storage
 * permission and the import; any other shows the same dialog.
 */
public class ActionRunnable implements Runnable, LicenceHelper.LicenceHelperListener {

    public final Object owner;
    public final int type;
    public final int code;

    public ActionRunnable(Object owner, int type, int code) {
        this.owner = owner;
        this.type = type;
        this.code = code;
    }

    @Override
    public void run() {
        switch (code) {
            case 12:
                SplashActivity splash = (SplashActivity) owner;
                if (type == 1) {
                    splash.continueStartup();
                } else {
                    LicenceHelper.showFailedDialog(splash, this, " (" + type + ")");
                }
                break;
            case 11:
                ShareToImageCombiner combiner = (ShareToImageCombiner) owner;
                if (type == 1) {
                    combiner.checkStoragePermission();
                } else {
                    LicenceHelper.showFailedDialog(combiner, this, " (" + type + ")");
                }
                break;
        }
    }

    @Override
    public void tryAgain() {
        if (code == 12) {
            SplashActivity.checkLicense((SplashActivity) owner);
        } else if (code == 11) {
            ((ShareToImageCombiner) owner).checkLicense();
        }
    }

    @Override
    public void closeApp() {
        ((android.app.Activity) owner).finish();
    }
}
