package unnamed;

import com.obletix.ads.InHouseAds;
import com.obletix.ads.RewardedVideoAdHelper;
import com.obletix.collage.data.CollageHelper;
import com.obletix.collage.data.CollageLayout;
import com.obletix.collage.data.CollagePresetsLoader;
import com.obletix.collage.ui.CollageActivity;
import com.obletix.collage.ui.CollagePreviewAdapter;
import com.obletix.collage.ui.CollageView;
import com.obletix.dialogs.IcLockedDialog;
import com.obletix.imagecombinerfree.R;

/**
 * A tapped layout preview: a pro layout that is locked for this free user brings up the locked
 * prompt (get pro, or watch a rewarded video that unlocks the layouts for 24 hours); any other
 * layout goes to the collage view with its default border and lines.
 */
public class LayoutClickListener implements CollagePreviewAdapter.LayoutSelectedListener, IcLockedDialog.LockedDialogListener {
    public final CollageActivity activity;

    public LayoutClickListener(CollageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void indexSelected(int index) {
        CollageLayout layout = CollagePresetsLoader.getCollagePresets().get(index);
        CollageView view = activity.collageView;
        if (layout == view.getCollageLayout()) {
            return;
        }
        if (CollageHelper.areLayoutsLocked(activity) && layout.isLockedPro()) {
            // The list goes back to the layout in use.
            CollageLayout current = view.getCollageLayout();
            if (current != null) {
                activity.adapter.setSelectedIndex(CollagePresetsLoader.getLayoutIndexById(current.getId()));
            }
            IcLockedDialog.makeLockedDialog(this, activity, activity.getString(R.string.collageLockedTop),
                    activity.getString(R.string.collageLockedBottom));
            return;
        }
        activity.clearSelection(false);
        view.setCollageLayout(layout);
        activity.borderSeekBar.setProgress(layout.getBorderPercent());
        view.setBorderPercent(layout.getBorderPercent());
        view.setLineWidth(layout.isShowDividers() ? 3 : 0);
    }

    @Override
    public void getProClicked() {
        InHouseAds.goToInHouseAd(activity, true);
    }

    @Override
    public void watchAdClicked() {
        activity.returnFromAd = true;
        RewardedVideoAdHelper.getAdHelper(activity).initAd(activity);
        RewardedVideoAdHelper.getAdHelper(activity).showAd(activity);
    }

    @Override
    public void lockedDialogDismissed() {
    }
}
