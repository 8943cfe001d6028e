/*
 * Only onProgressChanged acts, and it ignores fromUser, so the border follows every step of a drag
 * and also any setProgress call in code, such as the restore in CollageRunnable.
 */
package unnamed;

import android.widget.SeekBar;

import com.obletix.collage.ui.CollageActivity;

/**
 * Code 0: the border seek bar sets the collage's border percent.
 */
public class BorderSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final CollageActivity activity;
    public final int code;

    public BorderSeekBarListener(CollageActivity activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (code == 0) {
            activity.clearSelection(false);
            activity.collageView.setBorderPercent(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
