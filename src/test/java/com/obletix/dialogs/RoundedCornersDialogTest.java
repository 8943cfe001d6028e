/*
 * Shows the rounded-corners dialog as a fragment and checks the radius handed back on OK. A start
 * value of 4 sets the seek bar to 4 out of a maximum of 15. OK reports the seek bar position and
 * closes the dialog. Given null as its value, the dialog removes itself shortly after showing and
 * never calls back.
 */
package com.obletix.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.obletix.imagecombiner.R;
import com.warkiz.widget.IndicatorSeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RoundedCornersDialogTest {
    /**
     * The reported radius; it stays null until the callback runs.
     */
    private Integer radius;

    private RoundedCornersDialog show(Integer cornerValue) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RoundedCornersDialog dialog = RoundedCornersDialog.newInstance(r -> radius = r, cornerValue);
        dialog.show(activity.getSupportFragmentManager(), "corners");
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void okHandsBackTheSeekBarPosition() {
        RoundedCornersDialog dialog = show(4);
        IndicatorSeekBar seekBar = dialog.getDialog().findViewById(R.id.seekBarRoundedCorners);
        assertEquals(4, seekBar.getProgress());
        assertEquals(15, seekBar.getMax());

        seekBar.setProgress(9);
        dialog.getDialog().findViewById(R.id.linearOk).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Integer.valueOf(9), radius);
        // OK also dismisses the dialog, so getDialog becomes null.
        assertNull(dialog.getDialog());
    }

    @Test
    public void aDialogWithoutValuesClosesItselfAndReportsNothing() {
        RoundedCornersDialog dialog = show(null);
        // idleFor moves the looper clock forward 600 ms, so delayed work posted while showing gets
        // to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

        assertFalse(dialog.isAdded());
        assertNull(radius);
    }
}
