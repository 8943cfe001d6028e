/*
 * Finds which of the activity's four slider fields moved and maps its progress onto the matching
 * panel setting. Then it redraws the panel. Only the raw progress is stored, not the mapped value,
 * so a slider is restored by setting its progress again, which runs this mapping once more.
 */
package unnamed;

import android.widget.SeekBar;

import com.obletix.help.MathHelper;
import com.obletix.help.SettingsHelper;
import com.obletix.sticker.ui.StickerEraserActivity04;
import com.obletix.view.ImageEraserPanel3;

/**
 * Code 1: the eraser's sliders. Each slider's 0-100 progress maps onto its value range (size 1-100,
 * offset 0-150 dp, soft edge 0-10, wand tolerance 5-40); a move by the user also stores the progress.
 */
public class EraserSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final StickerEraserActivity04 activity;
    public final int code;

    public EraserSeekBarListener(StickerEraserActivity04 activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        ImageEraserPanel3 panel = activity.eraserPanel;
        // The seekBar is matched by identity; one that is none of the four still reaches
        // invalidate with no setting changed.
        if (seekBar == activity.sizeSeekBar) {
            panel.mRevealSizeSet = MathHelper.getSettingValueForSlider(1, 100, progress);
            // Only moves made by the user are stored, so setProgress calls from code, such as
            // restoring saved progress, do not write the setting back.
            if (fromUser) {
                SettingsHelper.setEreserSliderSize(activity, progress);
            }
        } else if (seekBar == activity.offsetSeekBar) {
            panel.deleteOffsetYDp = MathHelper.getSettingValueForSlider(0, 150, progress);
            if (fromUser) {
                SettingsHelper.setEreserSliderOffset(activity, progress);
            }
        } else if (seekBar == activity.edgesSeekBar) {
            // Soft edge and wand tolerance are rounded to whole numbers with Math.round; size and
            // offset keep the mapped value as returned.
            panel.mSmoothEdgeSize = Math.round(MathHelper.getSettingValueForSlider(0, 10, progress));
            if (fromUser) {
                SettingsHelper.setEreserSliderBlur(activity, progress);
            }
        } else if (seekBar == activity.wandSeekBar) {
            panel.magicWandTolerance = Math.round(MathHelper.getSettingValueForSlider(5, 40, progress));
            if (fromUser) {
                SettingsHelper.setEraserMagicWand(activity, progress);
            }
        }
        // Runs for every slider, so the panel draws with the new setting straight away.
        panel.invalidate();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
