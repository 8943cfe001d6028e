package unnamed;

import com.obletix.collage.ui.CollageActivity;
import com.obletix.dialogs.listeners.RoundedCornersChangeListener;

/**
 * The rounded-corners dialog's choice (0 off to 15) goes to the collage view.
 */
public class CornersChangeListener implements RoundedCornersChangeListener {
    public final CollageActivity activity;

    public CornersChangeListener(CollageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCornerChange(int radius) {
        activity.collageView.setRoundedCornersRel(radius);
    }
}
