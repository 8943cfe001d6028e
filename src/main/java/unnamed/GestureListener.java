/*
 * Passes each zoom change from the eraser's gesture controller to the activity's zoomLevel and
 * then to the panel.
 */
package unnamed;

import com.alexvasilkov.gestures.GestureController;
import com.alexvasilkov.gestures.State;
import com.obletix.sticker.ui.StickerEraserActivity04;

/**
 * Code 1: follows the eraser's zoom, so the brush keeps its size and offset on screen.
 */
public class GestureListener implements GestureController.OnStateChangeListener {
    public final int code;
    public final StickerEraserActivity04 activity;

    public GestureListener(int code, StickerEraserActivity04 activity) {
        this.code = code;
        this.activity = activity;
    }

    @Override
    public void onStateChanged(State state) {
        activity.zoomLevel = state.getZoom();
        activity.eraserPanel.setZoom(activity.zoomLevel);
    }

    @Override
    public void onStateReset(State oldState, State newState) {
        // A reset is treated as a change to the new state, so the panel's zoom also follows a
        // reset.
        onStateChanged(newState);
    }
}
