package unnamed;

import android.net.Uri;

import com.obletix.ads.RewardedVideoAdHelper;
import com.obletix.iap.IapHelper;
import com.obletix.imagecombinersource.MainActivity;

/**
 * The main screen's background work: 0 the first start (the rewarded video is made ready for the
 * support dialog), 3 a camera picture taken for the remove-background import, which goes to the
 * cropper.
 */
public class MainTask implements Runnable {

    public final MainActivity activity;
    public final int code;

    public MainTask(MainActivity activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public void run() {
        switch (code) {
            case 0:
                if (IapHelper.getShowAds(activity)) {
                    RewardedVideoAdHelper.getAdHelper(activity).initAd(activity);
                }
                break;
            case 3:
                activity.runOnUiSafeThread(new Runnable() {
                    @Override
                    public void run() {
                        if (activity.cameraFile != null && activity.cameraFile.exists()) {
                            activity.startCrop(Uri.fromFile(activity.cameraFile));
                        } else {
                            activity.finishImport(false);
                        }
                    }
                });
                break;
        }
    }
}
