/*
 * Opens the quality dialog with a given option count and starting choice, then ends it with OK or
 * Cancel. From the radio buttons checked, 0 selects Low, 1 selects High and 2 selects Native. With
 * two options Native is hidden. OK reports the checked value and the apply-to-all box, while
 * Cancel closes the dialog with no callback.
 */
package com.obletix.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;

import androidx.appcompat.app.AppCompatActivity;

import com.obletix.imagecombiner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class QualityDialogTest {
    /**
     * -1 marks that the callback never ran.
     */
    private int quality = -1;
    private boolean applyToAll;

    private AlertDialog show(int numberOfOptions, int qualityInit) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        new QualityDialog(activity, numberOfOptions, qualityInit, (q, all) -> {
            quality = q;
            applyToAll = all;
        }).show();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private void click(AlertDialog dialog, int button) {
        // Taps the real button of the AlertDialog and then idles, so the listener and the
        // dismissal have both run.
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void okHandsBackTheCheckedQualityAndApplyToAll() {
        // Three options, starting at 1, which checks High.
        AlertDialog dialog = show(3, 1);
        assertTrue(((RadioButton) dialog.findViewById(R.id.radioHigh)).isChecked());

        dialog.findViewById(R.id.radioNative).performClick();
        ((CheckBox) dialog.findViewById(R.id.checkApplyToAll)).setChecked(true);
        click(dialog, DialogInterface.BUTTON_POSITIVE);

        // Native maps to 2, and the checked box comes back as true.
        assertEquals(2, quality);
        assertTrue(applyToAll);
    }

    @Test
    public void choicesBeyondTheOptionCountAreHiddenAndCancelReportsNothing() {
        // Two options hide Native; starting at 0 checks Low.
        AlertDialog dialog = show(2, 0);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.radioHigh).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.radioNative).getVisibility());
        assertTrue(((RadioButton) dialog.findViewById(R.id.radioLow)).isChecked());

        click(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(-1, quality);
        assertFalse(dialog.isShowing());
    }
}
