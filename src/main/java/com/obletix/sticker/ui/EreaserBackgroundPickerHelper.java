/*
 * Turns ten background swatches in a popup, five grids and five circles, into a single-choice
 * picker. A swatch's index in the buttons array is the position reported to
 * EraserBackgroundListener. The chosen swatch loses its padding and every other swatch gets 5 dp,
 * so the choice looks larger. Each click updates the padding and then notifies the listener. reset
 * does the same for position 0, and the static isIndexGreenColor tells callers whether a position
 * is one of the green swatches.
 */
package com.obletix.sticker.ui;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.obletix.help.DpiHelper;
import com.obletix.imagecombiner.R;

public class EreaserBackgroundPickerHelper {

    private ImageView[] buttons;
    private final EraserBackgroundListener eraserBackgroundListener;
    /**
     * Starts as a raw pixel count and is replaced by the dp conversion in the constructor before
     * any click listener exists.
     */
    private int paddding5dpInPx = 5;
    /**
     * Positions 3 and 8 are imageGreenGrid and imageGreenCircle in the buttons order below.
     * Reordering the buttons array means updating these values as well.
     */
    private static final int[] greenGridIndexes = new int[] {3, 8};


    public EreaserBackgroundPickerHelper(final Activity activity, View popup, final EraserBackgroundListener eraserBackgroundListener) {

        ImageView imageLightGrid = popup.findViewById(R.id.imageLightGrid);
        ImageView imageDarkGrid = popup.findViewById(R.id.imageDarkGrid);
        ImageView imagePinkGrid = popup.findViewById(R.id.imagePinkGrid);
        ImageView imageGreenGrid = popup.findViewById(R.id.imageGreenGrid);
        ImageView imageBlueGrid = popup.findViewById(R.id.imageBlueGrid);

        ImageView imageYellowCircle = popup.findViewById(R.id.imageYellowCircle);
        ImageView imagePinkCircle = popup.findViewById(R.id.imagePinkCircle);
        ImageView imageBlueCircle = popup.findViewById(R.id.imageBlueCircle);
        ImageView imageGreenCircle = popup.findViewById(R.id.imageGreenCircle);
        ImageView imageVioletCircle = popup.findViewById(R.id.imageVioletCircle);

        // This order defines every position sent to the listener and used by isIndexGreenColor.
        buttons = new ImageView[] {imageLightGrid, imageDarkGrid, imagePinkGrid, imageGreenGrid, imageBlueGrid,
        imageYellowCircle, imagePinkCircle, imageBlueCircle, imageGreenCircle, imageVioletCircle};

        this.eraserBackgroundListener = eraserBackgroundListener;

        paddding5dpInPx = DpiHelper.dpToPx(activity, 5);
        for (int i = 0; i < buttons.length; i++) {

            // Copies the loop index into a final local so that each anonymous listener keeps its
            // own position.
            final int position = i;
            buttons[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Updates the padding before notifying, so the listener runs with the new
                    // selection already shown.
                    changeButtonSelected(position);
                    eraserBackgroundListener.backgroundSelected(position);
                }
            });
        }

    }

    /**
     * Walks all ten swatches, so the previous selection gets its padding back without tracking
     * which one it was.
     */
    private void changeButtonSelected(int position) {
        for (int i = 0; i < buttons.length; i++) {
            if (position == i) {
                buttons[i].setPadding(0, 0, 0, 0);
            } else {
                buttons[i].setPadding(paddding5dpInPx, paddding5dpInPx, paddding5dpInPx, paddding5dpInPx);
            }
        }
    }

    /**
     * Linear scan of the two green positions. Any position not in that list, including
     * out-of-range values, returns false.
     */
    public static boolean isIndexGreenColor(int position) {


        for (int i = 0; i < greenGridIndexes.length; i++) {
            if (greenGridIndexes[i] == position) {
                return true;
            }
        }

        return false;
    }

    /**
     * Selects the first swatch and notifies the listener, just as a click on it would.
     */
    public void reset() {
        changeButtonSelected(0);
        eraserBackgroundListener.backgroundSelected(0);
    }


    public interface EraserBackgroundListener {
        void backgroundSelected(int position);
    }

}
