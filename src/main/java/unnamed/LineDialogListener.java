/*
 * Copies the colour and width chosen in the line dialog to the collage view, but only for a
 * listener made with code 10.
 */
package unnamed;

import com.obletix.collage.ui.CollageActivity;
import com.obletix.combiner.listeners.LineChangeListener;
import com.obletix.data.CombineLine;

/**
 * Code 10: the line dialog's colour and width go to the collage view.
 */
public class LineDialogListener implements LineChangeListener {
    public final int code;
    public final CollageActivity activity;

    public LineDialogListener(int code, CollageActivity activity) {
        this.code = code;
        this.activity = activity;
    }

    @Override
    public void onLineChange(CombineLine combineLine) {
        // Any other code ignores the change, with no setter called and no redraw.
        if (code == 10) {
            activity.collageView.setLineColor(combineLine.lineColor);
            activity.collageView.setLineWidth(combineLine.lineSize);
            // Asks for a redraw once both values are set.
            activity.collageView.invalidate();
        }
    }
}
