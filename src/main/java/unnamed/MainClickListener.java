/*
 * Handles a tap on a main-screen tile by its code. Codes 0 to 2 set AppHelper.isBackToMain and
 * then open their tool, and code 4 opens the in-house pro offer. Any other code does nothing.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.obletix.ads.InHouseAds;
import com.obletix.blend.data.BlendHelper;
import com.obletix.collage.data.CollageHelper;
import com.obletix.combiner.CombineEditorActivity;
import com.obletix.help.AppHelper;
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
                // The flag is set before startActivity, so it is already in place when the tool
                // screen starts.
                AppHelper.isBackToMain = true;
                activity.startActivity(new Intent(activity, CombineEditorActivity.class));
                break;
            case 1:
                AppHelper.isBackToMain = true;
                CollageHelper.openCollageActivity(activity, null, false);
                break;
            case 2:
                AppHelper.isBackToMain = true;
                // Null Uris open the blend screen with no image given, unlike the eraser's
                // add-sticker path, which passes both.
                BlendHelper.openBlendImageActivity(activity, null, null, null);
                break;
            case 3:
                // The flag is left unset here; the import sets it only when a cropped image opens
                // the eraser.
                activity.importImage();
                break;
            case 4:
                InHouseAds.goToInHouseAd(activity, true);
                break;
        }
    }
}
