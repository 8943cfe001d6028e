/*
 * Applies a backdrop picker choice to the eraser screen: the chess board draws the chosen
 * backdrop, and the eraser panel is told whether it is a green one.
 */
package unnamed;

import com.obletix.sticker.ui.EreaserBackgroundPickerHelper;
import com.obletix.sticker.ui.StickerEraserActivity04;

/**
 * Code 0: the backdrop picker's choice goes to the chess board behind the image.
 */
public class BackdropSelectionListener implements EreaserBackgroundPickerHelper.EraserBackgroundListener {
    public final int code;
    public final StickerEraserActivity04 activity;

    public BackdropSelectionListener(int code, StickerEraserActivity04 activity) {
        this.code = code;
        this.activity = activity;
    }

    @Override
    public void backgroundSelected(int position) {
        activity.chessBoardView.setBackgroundPosition(position);
        // The green flag comes from the same position, so the board and the panel stay in step.
        activity.eraserPanel.setGreenBackdrop(EreaserBackgroundPickerHelper.isIndexGreenColor(position));
    }
}
