package unnamed;

import com.obletix.ui.ZomboBannerActivity;

/**
 * Base of the eraser screen: ZomboBannerActivity's banner, wait and error dialogs.
 */
public class BaseToolActivity extends ZomboBannerActivity {

    /** Shows the banner, or takes it away. */
    public void updateAdVisibility(boolean show) {
        if (show) {
            initZomboBannerAd();
        } else {
            removeBannerAd();
        }
    }
}
