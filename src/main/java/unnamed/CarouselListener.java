/*
 * A tap shows one of five option panels through showPanel, which makes that panel visible and
 * hides the other four. Erase, wand and restore go through setMode, which also turns gesture pan
 * and zoom off. Zoom turns them on directly, and reset only forwards a click on the activity's
 * reset button.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import com.obletix.sticker.EraserAnalyticsHelper;
import com.obletix.sticker.ui.StickerCarouselHelper;
import com.obletix.sticker.ui.StickerEraserActivity04;
import com.obletix.view.ImageEraserPanel3;

/**
 * Code 23: the eraser's tool carousel. Items 0 eraser, 1 zoom, 2 magic wand, 3 backdrop, 4 reset,
 * 5 AI remove, 6 restore: each shows its option panel and sets the panel's mode; only zoom lets the
 * gesture frame pan and zoom.
 */
public class CarouselListener implements StickerCarouselHelper.StickerCarouselListener {
    public final int code;
    public final StickerEraserActivity04 activity;

    public CarouselListener(int code, StickerEraserActivity04 activity) {
        this.code = code;
        this.activity = activity;
    }

    @Override
    public void itemClicked(int item) {
        EraserAnalyticsHelper analytics = EraserAnalyticsHelper.getInstance();
        // An item number outside 0 to 6 does nothing.
        switch (item) {
            case 0:
                showPanel(activity.eraserLayout);
                setMode(ImageEraserPanel3.MODE_ERASE);
                break;
            case 1:
                showPanel(activity.zoomLayout);
                // Zoom sets the mode itself rather than calling setMode, because setMode would
                // turn off the gestures that the next line turns on.
                activity.eraserPanel.setMode(ImageEraserPanel3.MODE_ZOOM);
                activity.gestureFrame.getController().getSettings().setPanEnabled(true).setZoomEnabled(true);
                analytics.checkLogEvent(activity, EraserAnalyticsHelper.EraserLogEvent.ZOOM);
                break;
            case 2:
                showPanel(activity.wandLayout);
                setMode(ImageEraserPanel3.MODE_WAND);
                analytics.checkLogEvent(activity, EraserAnalyticsHelper.EraserLogEvent.MAGIC_WAND);
                break;
            case 3:
                // Backdrop and AI remove only swap panels; the panel mode and gesture settings
                // stay as they were.
                showPanel(activity.backgroundLayout);
                break;
            case 4:
                activity.onClick(activity.resetButton);
                break;
            case 5:
                showPanel(activity.aiRemoveLayout);
                break;
            case 6:
                // Restore shares the eraser options panel with erase, and only the mode and the
                // logged event differ.
                showPanel(activity.eraserLayout);
                setMode(ImageEraserPanel3.MODE_RESTORE);
                analytics.checkLogEvent(activity, EraserAnalyticsHelper.EraserLogEvent.RESTORE);
                break;
        }
    }

    private void setMode(int mode) {
        activity.eraserPanel.setMode(mode);
        // Runs after each drawing mode is set, so switching from zoom to the wand, for example,
        // stops pan and zoom.
        activity.disableGestureFeatures();
    }

    private void showPanel(LinearLayout panel) {
        LinearLayout[] panels = {activity.eraserLayout, activity.zoomLayout, activity.wandLayout,
                activity.backgroundLayout, activity.aiRemoveLayout};
        for (LinearLayout p : panels) {
            p.setVisibility(p == panel ? View.VISIBLE : View.GONE);
        }
    }
}
