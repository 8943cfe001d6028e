package unnamed;

import com.obletix.ads.InHouseAds;
import com.obletix.ads.RewardedVideoAdHelper;
import com.obletix.imagecombinersource.MainActivity;

/**
 * The support dialog's choices (code 19): remove the ads through the pro offer, or watch a
 * rewarded video.
 */
public class RewardDialogListener implements InHouseAds.RemoveAdsListener {

    public final int code;
    public final MainActivity activity;

    public RewardDialogListener(int code, MainActivity activity) {
        this.code = code;
        this.activity = activity;
    }

    @Override
    public void removeAds(boolean removeAd) {
        InHouseAds.goToInHouseAd(activity, true);
    }

    @Override
    public void watchAd() {
        RewardedVideoAdHelper adHelper = RewardedVideoAdHelper.getAdHelper(activity);
        adHelper.initAd(activity);
        adHelper.showAd(activity);
    }
}
