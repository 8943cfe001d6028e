package unnamed;

import android.view.View;

import com.obletix.imagecombinersource.MainActivity;

/**
 * A tile of the main screen: 0 combine, 1 collage, 2 blend, 3 remove background, 4 the pro offer.
 * Opening a tool marks the way back as a return to the main screen.
 */
public class MainClickListener implements View.OnClickListener {

    public final MainActivity activity;
    public final int code;

    public MainClickListener(MainActivity activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public void onClick(View view) {
        switch (code) {
            case 0:
                // The combine editor joins here when its screen is in the build.
                break;
            case 1:
                // The collage screen joins here: CollageHelper.openCollageActivity(activity, null, false).
                break;
            case 2:
                // The blend screen joins here: BlendHelper.openBlendImageActivity(activity, null, null, null).
                break;
            case 3:
                activity.importImage();
                break;
            case 4:
                // The pro offer joins here: InHouseAds.goToInHouseAd(activity, true).
                break;
        }
    }
}
